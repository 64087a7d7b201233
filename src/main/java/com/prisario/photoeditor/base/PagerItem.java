package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One page of a BasePagerItemAdapter (editor panels, shop pagers). The subclass builds its
 * contentView; attach adds it to the pager (onCreateView) and destroy takes it out again
 * (onDestroy). startLoading runs loadData off the UI thread and hands the result to onLoaded on the
 * UI thread, unless the page was destroyed meanwhile.
 */
public abstract class PagerItem {

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    protected AppCompatActivity activity;
    protected View contentView;
    /** The view the pager shows for this page; set when the page is attached. */
    public View view;
    private boolean destroyed;

    public PagerItem(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void attach(ViewGroup parent) {
        onCreateView(parent);
        if (view != null && view.getParent() == null) {
            parent.addView(view);
        }
    }

    public void onCreateView(ViewGroup parent) {
        view = contentView;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        onDestroy();
    }

    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    protected void startLoading() {
        startLoading(null);
    }

    protected void startLoading(final Object data) {
        LOADER.execute(() -> {
            final Object loaded = loadData(data);
            activity.runOnUiThread(() -> {
                if (!destroyed) {
                    onLoaded(data, loaded);
                }
            });
        });
    }

    /** Runs off the UI thread. */
    protected Object loadData(Object data) {
        return null;
    }

    protected void onLoaded(Object data, Object loaded) {
    }
}

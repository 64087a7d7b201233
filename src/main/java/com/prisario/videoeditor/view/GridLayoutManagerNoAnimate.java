package com.prisario.videoeditor.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that turns off predictive item animations, so a list whose data is swapped
 * wholesale (grid/list switch) just redraws.
 */
public class GridLayoutManagerNoAnimate extends GridLayoutManager {

    /** Run after every completed layout pass while set (the picker waits for its first cells). */
    private Runnable layoutCallback;

    public GridLayoutManagerNoAnimate(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (layoutCallback != null) {
            layoutCallback.run();
        }
    }

    public Runnable getLayoutCallback() {
        return layoutCallback;
    }

    public void setLayoutCallback(Runnable layoutCallback) {
        this.layoutCallback = layoutCallback;
    }
}

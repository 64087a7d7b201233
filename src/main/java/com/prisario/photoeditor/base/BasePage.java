package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the editor's panels and shop pagers. The subclass builds its root view (in its
 * constructor into rootView, or by overriding createView); the page adds it to the pager on
 * attachTo and takes it out again on release.
 */
public abstract class BasePage extends PagerItem {

    protected BaseActivity activity;
    protected View rootView;

    public BasePage(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Builds the root view; by default the one the constructor inflated. */
    public View createView() {
        return rootView;
    }

    public View getContentView() {
        if (rootView == null) {
            rootView = createView();
        }
        return rootView;
    }

    public void attachTo(ViewGroup viewGroup) {
        attachToGroup(viewGroup);
    }

    public void attachToGroup(ViewGroup viewGroup) {
        contentView = getContentView();
        super.attach(viewGroup);
    }

    public void release() {
        super.destroy();
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        attachToGroup(viewGroup);
    }

    @Override
    public void destroy() {
        release();
    }
}

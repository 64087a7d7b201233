package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a BasePagerItemAdapter: the page's view, added to the pager when the page is
 * instantiated and taken out when it is destroyed.
 */
public abstract class PagerItem {

    public View view;

    public void attach(ViewGroup viewGroup) {
        if (view != null && view.getParent() == null) {
            viewGroup.addView(view);
        }
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

/*
 * Abstract pager adapter that keeps a list of recycled page items and a list of active ones.
 * Subclasses create a new item through createItem and fill it through bindItem. instantiateItem
 * reuses a recycled item before asking for a new one.
 */
package com.lb.library.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * Pages removed from the pager wait here to be reused by instantiateItem.
     */
    private final List<Object> recycledItems = new LinkedList<>();

    private final List<PagerItem> items = new LinkedList<>();

    public BasePagerAdapter() {

    }

    @Override
    public boolean isViewFromObject(View view, Object content) {
        android.support.v4.media.a_2.a(content);
        throw null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        android.support.v4.media.a_2.a(object);
        throw null;
    }

    @Override
    public int getItemPosition(Object item) {
        if (getCount() != 0) {
            android.support.v4.media.a_2.a(item);
            throw null;
        }
        // With no pages, every item is reported as POSITION_NONE, so the pager drops it.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * The subclass builds a fresh item for the given container and position; it is called only
     * when no recycled item is left.
     */
    public abstract PagerItem createItem(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Recycled items are taken from the head of the list, which means the oldest is reused
        // first.
        if (!recycledItems.isEmpty()) {
            android.support.v4.media.a_2.a(recycledItems.remove(0));
        } else {
            createItem(container, position);
        }

        PagerItem.bindPosition(null, position);

        bindItem(null);

        throw null;
    }

    /**
     * The subclass fills an item, new or recycled, with the data for its position.
     */
    public abstract void bindItem(PagerItem item);

    public static abstract class PagerItem {

        static int bindPosition(PagerItem item, int position) {
            throw null;
        }
    }
}

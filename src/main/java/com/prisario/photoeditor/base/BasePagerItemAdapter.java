/*
 * Pager adapter that asks subclasses for a page per position, attaches it to the container and
 * keeps it in a position-keyed map until destroyItem releases it. Pages are matched to views
 * through the page's view field.
 */
package com.prisario.photoeditor.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerItemAdapter extends PagerAdapter {
    /**
     * Holds only the pages currently instantiated, keyed by position.
     */
    private final SparseArray items = new SparseArray<>();

    public abstract BasePage createPage(int position);

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        ((PagerItem) object).destroy();
        // Removing the entry keeps the map in step with the pages the pager still holds.
        items.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        PagerItem item = createPage(position);
        item.attach(viewGroup);
        items.put(position, item);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((PagerItem) object).view;
    }
}

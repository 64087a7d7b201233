/*
 * Pages through a fixed list of prebuilt views with optional titles. Each view is its own page
 * key: instantiateItem adds it to the container and returns it, and isViewFromObject compares by
 * identity.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Indexed like views and holding CharSequence items; a null list gives every page a null
     * title.
     */
    private List titles;
    private List views;

    public ViewPagerAdapter(List views, List titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // Views are only detached, never recreated, so the same instance is added back when the
        // page returns.
        viewGroup.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            return null;
        }
        return (CharSequence) titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        viewGroup.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

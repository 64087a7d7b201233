/*
 * Supplies a ViewPager with fragments and tab titles from two parallel lists, using
 * FragmentPagerAdapter. Each page's item ID is its fragment's hashCode. getItemPosition returns
 * POSITION_NONE, so the pager treats every page as changed on notifyDataSetChanged.
 */
package com.prisario.videoeditor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.videoeditor.base.BaseFragment;

import java.util.List;

public class MusicPagerAdapter extends FragmentPagerAdapter {
    private List fragments;
    private List titles;

    public MusicPagerAdapter(@NonNull FragmentManager fm, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Builds the tag FragmentPagerAdapter gives each attached fragment, from the pager's view ID
     * and this adapter's item ID, so a caller can find the fragment with findFragmentByTag.
     */
    public String getFragmentTag(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + getItemId(position);
    }

    @NonNull
    @Override
    public BaseFragment getItem(int i) {
        return (BaseFragment) fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the fragment's class name when titles is null or has no entry at this
        // position.
        if (titles != null && position < titles.size()) return (CharSequence) titles.get(position);
        return ((BaseFragment) fragments.get(position)).getClass().getName();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}

/*
 * Pages through a fixed list of fragments in a ViewPager, with optional tab titles taken by
 * position from an array that runs parallel to the list.
 */
package com.prisario.videoeditor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VideoTrimViewPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List fragments;


    public VideoTrimViewPagerAdapter(FragmentManager fm, List fragments,String[] titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end falls back to the first fragment; with an empty list, get(0)
        // throws IndexOutOfBoundsException.
        if (position < fragments.size()) {
            return (Fragment) fragments.get(position);
        }
        return (Fragment) fragments.get(0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are present, the array must be at least as long as the fragment list.
        if (titles!=null && titles.length>0){
            return this.titles[position];
        }
        return null;
    }
}

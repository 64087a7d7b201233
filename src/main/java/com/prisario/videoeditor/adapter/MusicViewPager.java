/*
 * Feeds a ViewPager2 from a list of fragments using FragmentStateAdapter. Each page's ID is its
 * fragment's hashCode. containsItem scans the current list for that ID, so after the list changes
 * the adapter can tell which stable IDs still belong to a page.
 */
package com.prisario.videoeditor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class MusicViewPager extends FragmentStateAdapter {
    private List fragments;

    public MusicViewPager(@NonNull Fragment fragment, List fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan over the list, so the cost grows with the number of pages.
        for (Object f : fragments) {
            if (f.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

/*
 * Supplies a fixed list of fragments and optional tab titles to a FragmentStatePagerAdapter.
 * Before a page is destroyed, AddStickerFragment clears its image cache and StickerGifFragment
 * resets. saveState returns null, so fragment states are not saved with the pager.
 */
package com.prisario.videoeditor.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prisario.videoeditor.fragment.AddStickerFragment;
import com.prisario.videoeditor.fragment.StickerGifFragment;

import java.util.List;

public class TitlePagerViewAdapter extends FragmentStatePagerAdapter {

    private List fragments;
    private String[] titles;

    public TitlePagerViewAdapter(FragmentManager fragmentManager, List fragments, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    public Fragment getItem(int position) {
        // Out-of-range positions fall back to the first fragment. Example: with 3 fragments,
        // position 5 returns fragment 0.
        return position < this.fragments.size() ? (Fragment) this.fragments.get(position) : (Fragment) this.fragments.get(0);
    }

    public int getCount() {
        return this.fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        // Returns null when titles is null or shorter than the position. Example: 2 titles and
        // position 2 give null.
        return this.titles != null && position < this.titles.length ? this.titles[position] : null;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks up the fragment by position, so the list must not shrink below the pager's
        // positions.
        Fragment fragment = (Fragment) this.fragments.get(position);
        if (fragment instanceof AddStickerFragment) {
            ((AddStickerFragment) fragment).clearImageCache();
        }  else if (fragment instanceof StickerGifFragment) {
            ((StickerGifFragment) fragment).reset();
        }
        super.destroyItem(container, position, object);
    }

    /**
     * Overriding with null means the base adapter's saved fragment states are not kept with the
     * pager.
     */
    public Parcelable saveState() {
        return null;
    }
}

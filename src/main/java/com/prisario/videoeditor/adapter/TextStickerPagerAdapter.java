/*
 * Pages a ViewPager through StickerPagerItem objects. Each item attaches itself to the container
 * when instantiated and detaches when destroyed. The item itself is the key object, so
 * isViewFromObject matches a page view by comparing it with the item's getView().
 */
package com.prisario.videoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.pager.StickerPagerItem;

import java.util.List;

public class TextStickerPagerAdapter extends PagerAdapter {

    private List pages;
    private BaseActivity activity;
    private StickerView stickerView;

    public TextStickerPagerAdapter(BaseActivity activity, StickerView stickerView, List pages) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((StickerPagerItem) object).detach();
    }

    @Override
    public int getCount() {
        // A null page list gives an empty pager.
        return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same item object is returned as the key, which destroyItem and isViewFromObject cast
        // back to StickerPagerItem.
        StickerPagerItem pagerItem = (StickerPagerItem) pages.get(position);
        pagerItem.attach(container);
        return pagerItem;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((StickerPagerItem) object).getView();
    }
}

/*
 * Supplies a ViewPager with text sticker pages that the caller builds and passes in as a list,
 * rather than creating them here. instantiateItem attaches the page at that index to the container
 * and returns it as the pager's key. isViewFromObject matches it to its content view, and
 * destroyItem calls its release.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

public class TextStickerPagerAdapter extends PagerAdapter {
    private BaseActivity activity;
    private StickerView stickerView;
    private List<BasePage> texts;

    public TextStickerPagerAdapter(BaseActivity activity, StickerView stickerView, List<BasePage> texts) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.texts = texts;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BasePage page = (BasePage) object;
        page.release();
    }

    @Override
    public int getCount() {
        return texts == null ? 0 : texts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same page instance is returned each time a position is instantiated.
        BasePage page = texts.get(position);
        page.attachTo(container);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((BasePage) object).getContentView();
    }
}

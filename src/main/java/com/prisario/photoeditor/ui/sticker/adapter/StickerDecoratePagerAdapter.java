/*
 * Supplies a ViewPager with one DecorateGroupPage per decoration group, each built from the
 * activity, the fragment, the shared StickerView and its group. A page is created on demand in
 * instantiateItem, attached to the pager's container and used as the pager's key for that
 * position. isViewFromObject matches the page back to its content view, and destroyItem hands
 * teardown to the page's release.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.ui.panel.page.DecorateGroupPage;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

public class StickerDecoratePagerAdapter extends PagerAdapter {
    private BaseActivity activity;
    private StickerView stickerView;
    private List<ResourceBean.GroupBean> groups;
    private DecorateFragment fragment;

    public StickerDecoratePagerAdapter(BaseActivity activity, DecorateFragment fragment, StickerView stickerView, List<ResourceBean.GroupBean> groups) {
        this.activity = activity;
        this.fragment = fragment;
        this.stickerView = stickerView;
        this.groups = groups;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BasePage page = (BasePage) object;
        page.release();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page is built on each call, so a position scrolled away and back gets a fresh
        // instance.
        BasePage page = new DecorateGroupPage(activity, fragment, stickerView, groups.get(position));
        page.attachTo(container);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((BasePage) object).getContentView();
    }
}

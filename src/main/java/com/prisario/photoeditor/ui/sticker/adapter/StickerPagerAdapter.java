/*
 * Supplies a ViewPager with sticker panel pages: position 0 is a BackgroundPage, position 1 a
 * StickerListPage, and each later position a StickerGroupPage for the group at that index. Pages
 * are created in instantiateItem, attached to the container and returned as the pager's key.
 * isViewFromObject matches them to their content views, and destroyItem calls release.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.panel.page.BackgroundPage;
import com.prisario.photoeditor.ui.panel.page.StickerGroupPage;
import com.prisario.photoeditor.ui.panel.page.StickerListPage;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

public class StickerPagerAdapter extends PagerAdapter {
    private BaseActivity activity;
    private StickerView stickerView;
    private List<ResourceBean.GroupBean> groups;

    public StickerPagerAdapter(BaseActivity activity, StickerView stickerView, List<ResourceBean.GroupBean> groups) {
        this.activity = activity;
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
        // The count includes indexes 0 and 1, whose list entries are counted but never read by
        // this adapter.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePage page;
        if (position == 0) {
            page = new BackgroundPage(activity, stickerView);
        } else if (position == 1) {
            page = new StickerListPage(activity, stickerView);
        } else {
            // Position 3, for example, shows groups.get(3), so group indexes line up with pager
            // positions.
            page = new StickerGroupPage(activity, stickerView, groups.get(position));
        }
        page.attachTo(container);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((BasePage) object).getContentView();
    }
}

/*
 * Pages the frame picker. For each type in the FrameBean's type list, one FramePage is built with
 * the activity, the FrameFragment and the frames FramePageFactory returns for that type. getCount
 * reports zero when the FrameBean is null, and page i always maps to the i-th listed type.
 */
package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.FrameFragment;

public class FramePagerAdapter extends BasePagerItemAdapter {
    private BaseActivity activity;
    private FrameFragment fragment;
    private FrameBean frameBean;

    public FramePagerAdapter(BaseActivity activity, FrameFragment fragment, FrameBean frameBean) {
        this.activity = activity;
        this.fragment = fragment;
        this.frameBean = frameBean;
    }

    @Override
    public BasePage createPage(int index) {
        return new FramePage(activity, fragment, FramePageFactory.getFramesOfType(frameBean, frameBean.getTypes().get(index).getType()));
    }

    @Override
    public int getCount() {
        return frameBean == null ? 0 : frameBean.getTypes().size();
    }
}

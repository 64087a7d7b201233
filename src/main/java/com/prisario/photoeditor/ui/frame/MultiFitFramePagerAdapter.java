/*
 * Creates one MultiFitFramePage per frame type for the multi-fit editor, passing the
 * MultiFitActivity, the MultiFitView and FramePageFactory's frames for that type. The mapping from
 * position to type is positional, with index i reading getTypes().get(i). With a null FrameBean
 * the count is zero.
 */
package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.multifit.MultiFitView;

public class MultiFitFramePagerAdapter extends BasePagerItemAdapter {
    private MultiFitActivity activity;
    private MultiFitView multiFitView;
    private FrameBean frameBean;

    public MultiFitFramePagerAdapter(MultiFitActivity activity, MultiFitView multiFitView, FrameBean frameBean) {
        this.activity = activity;
        this.multiFitView = multiFitView;
        this.frameBean = frameBean;
    }

    @Override
    public BasePage createPage(int index) {
        return new MultiFitFramePage(activity, multiFitView, FramePageFactory.getFramesOfType(frameBean, frameBean.getTypes().get(index).getType()));
    }

    @Override
    public int getCount() {
        return frameBean == null ? 0 : frameBean.getTypes().size();
    }
}

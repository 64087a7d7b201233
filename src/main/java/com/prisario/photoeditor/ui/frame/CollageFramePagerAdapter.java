/*
 * Feeds a collage screen one CollageFramePage per frame type listed in the FrameBean, each bound
 * to the activity and the CollageFrameView the frames apply to. Page index i takes the i-th entry
 * of getTypes() and asks FramePageFactory for that type's frames, and a null FrameBean yields a
 * count of zero.
 */
package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.CollageFrameView;

public class CollageFramePagerAdapter extends BasePagerItemAdapter {
    private CollageActivity activity;
    private CollageFrameView frameView;
    private FrameBean frameBean;

    public CollageFramePagerAdapter(CollageActivity activity, CollageFrameView frameView, FrameBean frameBean) {
        this.activity = activity;
        this.frameView = frameView;
        this.frameBean = frameBean;
    }

    @Override
    public BasePage createPage(int index) {
        return new CollageFramePage(activity, frameView, FramePageFactory.getFramesOfType(frameBean, frameBean.getTypes().get(index).getType()));
    }

    @Override
    public int getCount() {
        return frameBean == null ? 0 : frameBean.getTypes().size();
    }
}

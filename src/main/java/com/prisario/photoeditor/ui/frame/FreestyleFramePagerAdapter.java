/*
 * Builds the frame pages for the freestyle editor, one FreestyleFramePage per type in the
 * FrameBean. Each page holds the FreestyleActivity, the FreeStyleView and the frames of its type
 * as chosen by FramePageFactory. Page order follows getTypes(), so page 0 shows the first type,
 * and a null FrameBean gives a count of zero.
 */
package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

public class FreestyleFramePagerAdapter extends BasePagerItemAdapter {
    private FreestyleActivity activity;
    private FreeStyleView freestyleView;
    private FrameBean frameBean;

    public FreestyleFramePagerAdapter(FreestyleActivity activity, FreeStyleView freestyleView, FrameBean frameBean) {
        this.activity = activity;
        this.freestyleView = freestyleView;
        this.frameBean = frameBean;
    }

    @Override
    public BasePage createPage(int index) {
        return new FreestyleFramePage(activity, freestyleView, FramePageFactory.getFramesOfType(frameBean, frameBean.getTypes().get(index).getType()));
    }

    @Override
    public int getCount() {
        return frameBean == null ? 0 : frameBean.getTypes().size();
    }
}

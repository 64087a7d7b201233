package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.ui.shop.ShopFramePage;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

import java.util.List;

/** One frame type in the freestyle frame panel: a downloaded frame goes over the freestyle canvas. */
public class FreestyleFramePage extends ShopFramePage {

    private final FreeStyleView freeStyleView;

    public FreestyleFramePage(FreestyleActivity activity, FreeStyleView freeStyleView, List<Frame> frames) {
        super(activity, frames);
        this.freeStyleView = freeStyleView;
    }

    @Override
    protected void onUseFrame(Frame frame) {
        freeStyleView.setFrame(frame);
    }
}

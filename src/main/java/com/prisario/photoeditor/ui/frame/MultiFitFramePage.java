package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.ui.shop.ShopFramePage;
import com.prisario.photoeditor.view.multifit.MultiFitView;

import java.util.List;

/** One frame type in the multi-fit frame panel: a downloaded frame goes over the multi-fit square. */
public class MultiFitFramePage extends ShopFramePage {

    private final MultiFitView multiFitView;

    public MultiFitFramePage(MultiFitActivity activity, MultiFitView multiFitView, List<Frame> frames) {
        super(activity, frames);
        this.multiFitView = multiFitView;
    }

    @Override
    protected void onUseFrame(Frame frame) {
        multiFitView.setFrame(frame);
    }
}

package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.ui.shop.ShopFramePage;
import com.prisario.photoeditor.view.collage.CollageFrameView;

import java.util.List;

/** One frame type in the collage's frame panel: a downloaded frame goes onto the collage's frame view. */
public class CollageFramePage extends ShopFramePage {

    private final CollageFrameView frameView;

    public CollageFramePage(CollageActivity activity, CollageFrameView frameView, List<Frame> frames) {
        super(activity, frames);
        this.frameView = frameView;
    }

    @Override
    protected void onUseFrame(Frame frame) {
        frameView.setFrame(frame);
    }
}

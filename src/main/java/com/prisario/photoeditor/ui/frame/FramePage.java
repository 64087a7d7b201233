package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.ui.shop.ShopFramePage;

import java.util.List;

/** One frame type in an editor's frame panel: like the shop's page, but a downloaded frame is applied. */
public class FramePage extends ShopFramePage {

    private final FrameFragment fragment;

    public FramePage(BaseActivity activity, FrameFragment fragment, List<Frame> frames) {
        super(activity, frames);
        this.fragment = fragment;
    }

    @Override
    protected void onUseFrame(Frame frame) {
        fragment.applyFrame(frame);
    }
}

/*
 * Adds optional extra video renderers to a move action; when the list is set, drawExtra asks each
 * VideoControl to draw the action's current frame.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import java.util.List;

import app.util2.Logger;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.playControl.VideoControl;

public abstract class ExtraRenderAction extends Action{

    List extraRenderers = null;

    public ExtraRenderAction(MoveActionBuilder builder) {
        super(builder);
    }

    public List getExtraRenderers() {
        return extraRenderers;
    }

    public void drawExtra() {
        // Null means there are no extra renderers, and nothing in this class fills the list.
        if (extraRenderers != null) {
            Logger.debug(getClass().getSimpleName(), "extra render draw");
            for (VideoControl videoControl : (List<VideoControl>) extraRenderers) {
                videoControl.drawVideoFrame(frame);
            }
        }
    }
}

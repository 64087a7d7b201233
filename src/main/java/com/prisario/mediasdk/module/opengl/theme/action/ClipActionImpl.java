package com.prisario.mediasdk.module.opengl.theme.action;

import com.prisario.mediasdk.module.entity.MediaItem;

/**
 * The plain clip layer of a clip renderer: the clip itself, full view, with no enter, stay or out
 * animation of its own (the renderer's actions move it).
 */
public class ClipActionImpl extends ActionFrame {

    /** Set once {@link #init(MediaItem, int, int)} has loaded the clip; cleared before a re-init. */
    public boolean initFlag;

    public ClipActionImpl() {
        super();
        status = ActionStatus.STAY;
    }

    @Override
    public void init(MediaItem item, int width, int height) {
        super.init(item, width, height);
        initFlag = true;
    }
}

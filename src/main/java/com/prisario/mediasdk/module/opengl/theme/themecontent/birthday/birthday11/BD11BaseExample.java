/*
 * Records the pixel size of the media item given to init, then hands the item on to ActionFrame's
 * own init. The stored size is read back through getWidth2 and getHeight2.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday11;

import androidx.annotation.Keep;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;

public class BD11BaseExample extends ActionFrame {
    private int width;
    private int height;

    @Keep
    public BD11BaseExample(int screenWidth,int screenHeight,int contentWidth,int contentHeight) {
        super(screenWidth,screenHeight,contentWidth,contentHeight);
    }

    /**
     * Returns 0 until init has run.
     */
    public final int getHeight2() {
        return this.height;
    }

    public final int getWidth2() {
        return this.width;
    }

    @Override
    public void init(MediaItem mediaItem, int gx, int gy) {
        // An image takes its size from its bitmap, and any other item takes it from the item
        // itself. A null item leaves both at 0. For example, a 1080x1920 bitmap gives width 1080
        // and height 1920.
        if (mediaItem != null && mediaItem.isImage()) {
            this.width = mediaItem.getBitmap().getWidth();
            this.height = mediaItem.getBitmap().getHeight();
        } else {
            this.width = mediaItem != null ? mediaItem.getWidth() : 0;
            this.height = mediaItem != null ? mediaItem.getHeight() : 0;
        }
        super.init(mediaItem, gx, gy);
    }
}

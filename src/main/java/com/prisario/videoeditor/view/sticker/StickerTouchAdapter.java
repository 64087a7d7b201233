/*
 * Default touch listener: it ignores down and move events, and on touch up it hands control back
 * to the view's handleTouchUp.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

public class StickerTouchAdapter implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.handleTouchUp();
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }
}

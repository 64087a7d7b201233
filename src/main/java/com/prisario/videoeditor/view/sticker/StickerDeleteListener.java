/*
 * Touch handler that removes the StickerView's current sticker when the finger lifts; down and
 * move are ignored, so nothing is removed before the gesture ends.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

public class StickerDeleteListener implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}

/*
 * Touch handler for a clickable sticker icon: on down it reports the press to onIconPressed, it
 * ignores moves, and on up it passes the current sticker to the view's operation listener if one
 * is set.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

public class StickerClickListener implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        stickerView.onIconPressed(event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerIconClicked(stickerView.getCurrentSticker());
        }
    }
}

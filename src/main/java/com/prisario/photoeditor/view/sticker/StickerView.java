package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo editor's sticker layer: the app's sticker view (drag, scale, rotate and delete of image
 * and text stickers), under the name the photo editor's panels use.
 */
public class StickerView extends com.prisario.videoeditor.view.sticker.StickerView {

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Final, concrete form of BaseTextStylePanel that adds no behavior; its constructor passes the
 * activity and sticker view straight to the base.
 */
package com.prisario.videoeditor.view.sticker;

import com.prisario.videoeditor.base.BaseActivity;

public final class TextStylePanel extends BaseTextStylePanel {

    public TextStylePanel(BaseActivity activity, StickerView stickerView) {
        super(activity, stickerView);
    }

}

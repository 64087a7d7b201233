package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A colour-channel button of the curve panel (red, green, blue): the checkable channel button of
 * the curve editor, under the name the photo editor's curve layouts use.
 */
public class ColorAdjustButton extends com.prisario.videoeditor.view.editor.curve.ColorAdjustButton {

    public ColorAdjustButton(Context context) {
        super(context);
    }

    public ColorAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorAdjustButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

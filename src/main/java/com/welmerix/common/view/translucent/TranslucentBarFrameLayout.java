package com.welmerix.common.view.translucent;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FrameLayout that lays its content out between the translucent status and navigation bars; the
 * same layout as the library's com.lb.library.translucent one.
 */
public class TranslucentBarFrameLayout extends com.lb.library.translucent.TranslucentBarFrameLayout {

    public TranslucentBarFrameLayout(Context context) {
        super(context);
    }

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

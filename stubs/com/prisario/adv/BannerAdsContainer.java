package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the ad library's banner slot (no ad network here): an empty frame that never loads an ad. */
public class BannerAdsContainer extends FrameLayout {
    /** Told the slot's new width and height whenever its size changes. */
    public interface OnViewSizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    private OnViewSizeChangeListener sizeChangeListener;

    public BannerAdsContainer(Context context) {
        super(context);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupName(String groupName) {
    }

    public void setAutoControl(boolean autoControl) {
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h);
        }
    }
}

package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; the banner slot stays empty. */
public class BannerAdsContainer extends FrameLayout {

    /** Told of the slot's size when an ad fills it; never called here. */
    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int width, int height);
    }

    private String groupName;
    private boolean autoControl;
    private OnViewSizeChangeListener sizeListener;

    public BannerAdsContainer(Context context) {
        super(context);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.sizeListener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }
}

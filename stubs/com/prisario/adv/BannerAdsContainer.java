package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the ad library's banner slot (no ad network here): an empty frame that never loads an ad. */
public class BannerAdsContainer extends FrameLayout {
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
}

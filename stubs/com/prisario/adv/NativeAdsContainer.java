package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Stand-in for the ad library's native ad slot (no ad network here): an empty frame. No ad ever
 * loads, so isAdLoaded is false and the listener hears "no ad view" (null) once it is set.
 */
public class NativeAdsContainer extends FrameLayout {

    public interface OnNativeViewChangedListener {
        void onNativeViewChanged(NativeAdView view);
    }

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupName(String groupName) {
    }

    public void setInflateLayoutId(int layoutId) {
    }

    public void setAutoControl(boolean autoControl) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void setOnNativeViewChangedListener(OnNativeViewChangedListener listener) {
        if (listener != null) listener.onNativeViewChanged(null);
    }
}

package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** STAND-IN for the ad network SDK, which cannot be had here: no ad is ever loaded or shown; the native-ad slot stays empty and reports no ad loaded. */
public class NativeAdsContainer extends FrameLayout {

    /** Told when the native ad view changes; never called here. */
    public interface OnNativeViewChangedListener {
        void onNativeViewChanged(View view);
    }

    private String groupName;
    private int inflateLayoutId;
    private boolean autoControl;
    private OnNativeViewChangedListener listener;

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInflateLayoutId(int layoutId) {
        this.inflateLayoutId = layoutId;
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public void setOnNativeViewChangedListener(OnNativeViewChangedListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }
}

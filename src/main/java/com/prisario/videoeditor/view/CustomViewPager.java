/*
 * Uses a flag that, when off, makes the pager neither take touches from its pages nor handle them
 * itself. Page content still gets taps and drags, but swipes never change pages.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off with setEnableScroll(false); it is on by default.
 */
public class CustomViewPager extends ViewPager {

    private boolean enableScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public boolean isEnableScroll() {
        return enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touches are never intercepted and the children see the whole gesture.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also releases the gesture to the views that dispatched it.
        return enableScroll && super.onTouchEvent(ev);
    }
}

/*
 * Lets a horizontally scrolling tab strip work inside a vertical scroller. It claims every gesture
 * on touch down, re-decides on each move whether to keep it, and releases it when the finger lifts
 * or the gesture is cancelled.
 */
package com.prisario.videoeditor.utils.threelayerscrollconflict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout inside a vertically scrolling page: while the finger is on the tab strip and it can
 * still scroll horizontally, the ancestors are told not to intercept.
 */
public class NestScrollTabLayout extends TabLayout {

    private float downX;
    private float downY;

    public NestScrollTabLayout(Context context) {
        super(context);
    }

    public NestScrollTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestScrollTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claimed at once, so an ancestor cannot take the gesture before the first move is
                // judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // There is no touch slop and ties count as horizontal, so even the first small
                // move is judged.
                boolean horizontal = Math.abs(dx) >= Math.abs(dy);
                getParent().requestDisallowInterceptTouchEvent(
                        horizontal && canScrollHorizontally(dx > 0 ? -1 : 1));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that the next gesture starts unclaimed.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

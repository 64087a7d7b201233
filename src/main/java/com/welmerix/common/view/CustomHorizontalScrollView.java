/*
 * Horizontal scroll view with helpers that jump or glide to the end of its content. The end is the
 * right side for left-to-right layouts and the left side when RtlUtil reports right-to-left.
 */
package com.welmerix.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

import locale.RtlUtil;

/**
 * 水平滑动控件
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void scrollToEnd() {
        // Needs a child at index 0. HorizontalScrollView clamps the target, so scrolling to the
        // child's full width lands on the last valid position.
        scrollTo(RtlUtil.isRtl() ? 0 : getChildAt(0).getWidth(), 0);
    }

    public void smoothScrollToEnd() {
        // At 150 ms this is below the 300 ms threshold, so it always takes the fullScroll path,
        // not the animator.
        smoothScrollToEndWithDuration(150L);
    }

    public void smoothScrollToEndWithDuration(long duration) {
        // Durations under 300 ms use the platform's fullScroll; a duration of 500 ms, for example,
        // builds a decelerating ValueAnimator instead.
        if (duration < 300L) {
            fullScroll(RtlUtil.isRtl() ? HorizontalScrollView.FOCUS_LEFT : HorizontalScrollView.FOCUS_RIGHT);
        } else {
            boolean isRtl = RtlUtil.isRtl();
            // LTR runs from 0 up to the child width, RTL from the width down to 0. Each frame
            // scrolls to the animated value.
            ValueAnimator animator = ValueAnimator.ofInt(isRtl ? getChildAt(0).getWidth() : 0, isRtl ? 0 : getChildAt(0).getWidth());
            animator.setDuration(duration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo((Integer) animation.getAnimatedValue(), 0);
                }
            });
            animator.start();
        }
    }

}

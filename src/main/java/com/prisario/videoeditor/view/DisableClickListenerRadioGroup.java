/*
 * A RadioGroup that stops touches on disabled or non-clickable children from reaching them and
 * handles those taps itself. On ACTION_DOWN it finds the child whose top-to-bottom span contains
 * the touch's y coordinate. If that child is disabled or not clickable, it remembers the index and
 * sends the event to the group's own onTouchEvent. On ACTION_UP the group handles the event only
 * when the finger is over that same child.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

import app.util.ListUtils;

public final class DisableClickListenerRadioGroup extends RadioGroup {
    /**
     * -1 means no disabled child is being tracked.
     */
    private int downDisableViewIndex = -1;

    public DisableClickListenerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 拦截事件分发
        if(ev == null) {
            return super.dispatchTouchEvent(ev);
        }

        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            int i = 0;
            for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
                Object child = iterator.next();
                int index = i;
                i++;
                if(index < 0) {
                    ListUtils.throwIndexOverflow();
                }

                final View v = (View) child;
                // Only y is compared. If spans overlap, the last matching child wins; if none
                // matches, the index keeps its previous value.
                if (v.getTop() <= ev.getY() && ev.getY() < v.getBottom()) {
                    downDisableViewIndex = index;
                }
            }

            // getChildAt returns null for -1, so a touch outside all children goes through normal
            // dispatch.
            final View childAt = this.getChildAt(downDisableViewIndex);
            if(childAt != null && (!childAt.isEnabled() || !childAt.isClickable())) {
                return this.onTouchEvent(ev);
            }else {
                // For an enabled, clickable child, tracking is cleared and normal dispatch
                // applies.
                downDisableViewIndex = -1;
                return super.dispatchTouchEvent(ev);
            }
        }else if(downDisableViewIndex != -1 && ev.getAction() == MotionEvent.ACTION_UP) {
            int i = 0;
            for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
                Object child = iterator.next();
                int index = i;
                i++;
                if(index < 0) {
                    ListUtils.throwIndexOverflow();
                }

                final View v = (View) child;
                if (v.getTop() <= ev.getY() && ev.getY() < v.getBottom()) {
                    // Releasing over the same child passes the up to the group; releasing over a
                    // different child drops the event by returning false.
                    if(index == downDisableViewIndex) {
                        downDisableViewIndex = -1;
                        return this.onTouchEvent(ev);
                    }else {
                        downDisableViewIndex = -1;
                        return false;
                    }
                }
            }
            // An up outside every child only clears tracking and then falls through to normal
            // dispatch.
            downDisableViewIndex = -1;
        }

        return super.dispatchTouchEvent(ev);
    }

    public final int getDownDisableViewIndex() {
        return downDisableViewIndex;
    }

    public final void setDownDisableViewIndex(int downDisableViewIndex) {
        this.downDisableViewIndex = downDisableViewIndex;
    }
}

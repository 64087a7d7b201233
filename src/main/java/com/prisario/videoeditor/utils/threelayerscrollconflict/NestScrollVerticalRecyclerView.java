package com.prisario.videoeditor.utils.threelayerscrollconflict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

/**
 * Innermost of three nested scrollers (vertical page scroller, horizontal pager, this vertical
 * list): while a drag is mostly vertical and the list can still scroll that way, the ancestors
 * are told not to intercept, so the list scrolls first; a horizontal drag goes to the pager.
 * Also shows an empty view while its adapter is empty.
 */
public class NestScrollVerticalRecyclerView extends EmptyRecyclerView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public NestScrollVerticalRecyclerView(Context context) {
        this(context, null);
    }

    public NestScrollVerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollVerticalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    boolean vertical = Math.abs(dy) > Math.abs(dx);
                    // dy > 0 pulls the content down, which needs room above (direction -1).
                    boolean canScroll = vertical && canScrollVertically(dy > 0 ? -1 : 1);
                    getParent().requestDisallowInterceptTouchEvent(canScroll);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * A ScrollView that hands part of its touch handling to a TouchEventHandler bound to itself. Each
 * touch event goes to the handler first and then to normal ScrollView dispatch. When the handler's
 * touch state is above 2, onTouchEvent scrolls only if the handler allows it, and otherwise
 * reports the event as unconsumed. Hover interception also asks the handler first.
 */
package com.prisario.videoeditor.utils.twolayerscrollconflict;

import nestscroll.TouchEventHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * handle touch event of nest scroll view and its inner scrolling view
 * */
public final class MyParentNestScrollView extends ScrollView {
    private final TouchEventHandler touchEventHandler = new TouchEventHandler(true, false, this);

    public MyParentNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyParentNestScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        // A null result means the handler gives no answer, so ScrollView's default interception
        // decision is used.
        final Boolean aBoolean = touchEventHandler.onInterceptHoverEvent(event);
        if(aBoolean != null) {
            return aBoolean.booleanValue();
        }
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 分发触摸事件
        touchEventHandler.onDispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 状态大于2时，由处理器决定ScrollView是否处理滚动
        if(touchEventHandler.getTouchState() > 2) {
            if(touchEventHandler.canScroll()) {
                super.onTouchEvent(ev);
                return true;
            }
            return false;
        }else {
            return super.onTouchEvent(ev);
        }

    }

    public final TouchEventHandler getTouchEventHandler() {
        return touchEventHandler;
    }
}

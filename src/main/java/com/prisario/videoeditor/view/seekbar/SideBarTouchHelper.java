/*
 * Static side bar touch hook whose body is empty, so calling it has no effect.
 */
package com.prisario.videoeditor.view.seekbar;

import android.view.MotionEvent;
import android.view.View;

/**
 * 侧拉栏触发辅助
 */
public abstract class SideBarTouchHelper {

    public static void handleSideBarTouch(AZSideBar.OnTouchingLetterChangedListener listener, View v, MotionEvent event) {
    }
}

package com.prisario.videoeditor.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Touch listener that takes every touch, so nothing under the view it is set on receives it. */
object TouchConsumer : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}

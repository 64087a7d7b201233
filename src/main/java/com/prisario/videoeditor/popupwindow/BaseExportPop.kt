/*
 * Base for export popups shown over an activity, which also observe Int values through
 * Observer<Int> and leave onChanged to subclasses. Subclasses build the CustomPopWindow in prepare
 * or showMurgeAnimationPopWindow, then store it with setPopupHolder and mark it shown with
 * setVisible. dismiss clears the flag and closes any stored popup.
 */
package com.prisario.videoeditor.popupwindow

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.prisario.videoeditor.view.CustomPopWindow

abstract class BaseExportPop(
    val mActivity: AppCompatActivity,
    val dismissCallback: Runnable?,
    val clickListener: View.OnClickListener?
) : Observer<Int> {

    private var isVisible = false

    var popup: CustomPopWindow? = null
        private set

    abstract fun prepare()

    abstract fun showMurgeAnimationPopWindow(
        anchor: View,
        onDismissListener: PopupWindow.OnDismissListener? = null
    )

    protected fun getPopupHolder() = popup

    fun dismiss() {
        isVisible = false
        popup?.dismiss()
    }

    fun isVisible(): Boolean {
        return isVisible
    }

    protected fun setVisible(visible: Boolean) {
        isVisible = visible
    }

    protected fun setPopupHolder(popup: CustomPopWindow?) {
        this.popup = popup
    }

    /**
     * Does nothing unless a subclass overrides it to relayout for a new screen size.
     */
    open fun onResize(screenWidth: Int, screenHeight: Int) {

    }

}

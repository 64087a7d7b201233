/*
 * Serves as a base for bottom sheet dialogs that draw edge-to-edge. It applies a dialog style in
 * onCreate and supplies a dialog whose window stops fitting system bars. After the view is
 * created, it turns fitsSystemWindows off on the ancestors and on for the sheet's own view, so
 * only that view receives inset padding.
 */
package com.prisario.videoeditor.fragment

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import photo.music.video.maker.slideshow.R

abstract class BaseBottomSheet<B: ViewBinding> : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate ahead of
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.InputBottomSheetDialogFragmentStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return EdgeToEdgeEnabledBottomSheetDialog(requireContext(), theme)
    }

    class EdgeToEdgeEnabledBottomSheetDialog(context: Context, theme: Int) :
        BottomSheetDialog(context, theme) {
        /**
         * API 30 and up clear the fitted inset types. API 29 also stops the system from enforcing
         * navigation bar contrast. Older versions use layout flags to lay out behind the
         * navigation bar.
         */
        override fun onAttachedToWindow() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The window fits no insets types, so the content can draw edge-to-edge
                window!!.setAttributes(window!!.attributes.apply {
                    setFitInsetsTypes(0)
                })
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window!!.isNavigationBarContrastEnforced = false
                window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            } else {
                window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 我们需要禁用它所有父 ViewGroup 的 fitsSystemWindows，并在 View 自身启用

        // 找到 View 的父布局
        var currentView: View = view.parent as ViewGroup
        // This requires android.R.id.content to be an ancestor; otherwise the walk reaches a
        // parent that is not a ViewGroup and the cast throws.
        while (currentView.id != android.R.id.content) { // 向上遍历到 content 父布局
            currentView.fitsSystemWindows = false
            currentView = currentView.parent as ViewGroup
        }

        // 在 view 自身上启用 fitsSystemWindows
        view.fitsSystemWindows = true
    }
}

/*
 * Shows a full-screen progress popup while an export runs and lets the user stop it.
 * showMurgeAnimationPopWindow builds and shows the popup and wires the back button to a
 * confirmation dialog. After that, each value arriving through onChanged goes to updateProgress,
 * which redraws the wave and percent text and, at 100, hides the popup and runs dismissCallback.
 * The visible flag and the popup holder live in BaseExportPop and are reached through private
 * accessor properties, so progress values that arrive while the holder is null never touch the
 * views.
 */
package com.prisario.videoeditor.popupwindow

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

import com.prisario.adv.BannerAdsContainer
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.MurgeVideoAimationLayoutBinding
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.DimenUtil
import com.prisario.videoeditor.view.CustomPopWindow

import photo.music.video.maker.slideshow.R

import systembar.StatusBarUtils

class ExportPop(
    mActivity: AppCompatActivity,
    runnable: Runnable?,
    listener: View.OnClickListener?,
) : BaseExportPop(mActivity, runnable, listener) {
    /**
     * Inflated once per instance and reused on every show, so the wave and percent text keep their
     * last values unless something resets them.
     */
    private val binding = MurgeVideoAimationLayoutBinding.inflate(mActivity.layoutInflater)
    private val activity get() = mActivity
    /**
     * A plain property named visible would compile to getVisible/setVisible and clash with the
     * inherited methods, so the JVM names are changed and the property just forwards to them.
     */
    @get:JvmName("visibleAlias") @set:JvmName("visibleAlias")
    private var visible: Boolean get() = isVisible(); set(v) = setVisible(v)
    @get:JvmName("popupHolderAlias") @set:JvmName("popupHolderAlias")
    private var popupHolder: CustomPopWindow? get() = getPopupHolder(); set(v) = setPopupHolder(v)

    /**
     * Runs whatever click listener the back button has at that moment; once the popup has been
     * shown, that is the stop-export dialog.
     */
    override fun prepare() {
        binding.backButton.performClick()
    }

    override fun showMurgeAnimationPopWindow(parent: View, onDismiss: PopupWindow.OnDismissListener?) {
        this.visible = true
        // clickListener is not run here; it is handed on and only runs if the user confirms in the
        // dialog.
        binding.backButton.setOnClickListener {
            showSaveDraftDialog(clickListener)
        }

        // Keep the back button below the display cutout
        ViewCompat.setOnApplyWindowInsetsListener(binding.backButton) { v, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            // The top margin is set to the cutout's top inset, so it is zero on screens without a
            // cutout.
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = inset.top
            }
            // The insets are returned unconsumed so that other views still receive them.
            insets
        }

        // Only in non-full-screen activities is the banner given a bottom margin equal to the
        // navigation bar height.
        if (activity is BaseActivity && !(activity as BaseActivity).isFullScreen()) { //设置banner广告
            val viewById = binding.root.findViewById<BannerAdsContainer>(R.id.main_adv_banner_layout)
            if (viewById != null) {
                val layoutParams = viewById.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = DimenUtil.getNavigationBarHeight(activity)
                viewById.layoutParams = layoutParams
            }
        }

        // Not focusable and not outside-touchable, with clipping off and match-parent size, so the
        // popup covers the whole window and the back button is the only way out before progress
        // reaches 100.
        popupHolder = CustomPopWindow.Builder(activity).setContentView(binding.root).setFocusable2(false).setOutsideTouchable(false).setOnDismissListener(onDismiss).setClippingEnabled(false).setDimBackground(true).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).setAnimationStyle(R.style.my_popwindow).setFullScreen(false).build()
        // This changes the activity's own window, not the popup, and nothing here restores the
        // previous cutout mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = activity.window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attributes
        }
        popupHolder?.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    override fun onChanged(o: Int) {
        val i = (o as Number).toInt()
        updateProgress(i)
    }

    /**
     * Each value is pushed to FfmpegBackgroundService only when the percent text is about to
     * change and the value is even: for 37, 38, 38, only the first 38 is pushed.
     */
    fun updateProgress(i: Int) {
        if (popupHolder != null) {
            binding.waveView.setProgress(i)
            if (binding.progressText.text != "$i%") {
                if (i % 2 == 0) {
                    FfmpegBackgroundService.getInstance().setProgress(i)
                }
            }
            binding.progressText.text = "$i%"
        }

        // The completion step runs even if the popup was never shown; dismissing the popup also
        // fires the onDismiss listener passed to showMurgeAnimationPopWindow.
        if (i == 100) { //结束就跳转
            this.visible = false
            if (popupHolder != null) {
                popupHolder!!.dismiss()
            }
            if (dismissCallback != null) {
                dismissCallback!!.run()
            }
        }
    }

    private fun showSaveDraftDialog(listener: View.OnClickListener?) {
        val view = activity.layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogUtils2.createViewDialog(activity, view)

        val okText = view.findViewById<TextView>(R.id.ok)
        val cancelText = view.findViewById<TextView>(R.id.cancel)
        val message = view.findViewById<TextView>(androidx.transition.R.id.message)
        message.text = activity.resources.getString(R.string.export_stop)

        // The caller's listener runs before the popup is reset, so it sees the popup still
        // showing.
        okText.setOnClickListener {
            listener?.onClick(it)
            dialog.dismiss()
            // Progress is reset to 0% before dismissing so that the reused binding starts clean on
            // the next show; visible is cleared even when no popup exists.
            if (popupHolder != null) {
                binding.waveView.setProgress(0)
                binding.progressText.text = "0%"
                popupHolder!!.dismiss()
            }
            visible = false
        }

        cancelText.setOnClickListener {
            dialog.dismiss()
        }

        // FLAG_NOT_FOCUSABLE is added before show() and cleared right after, a common way to keep
        // the activity's system-bar state from being reset when the dialog window appears.
        DialogUtils2.setNotFocusable(dialog)
        val window = dialog.window
        window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        if (activity is BaseActivity) {
            StatusBarUtils.setFullScreen(window, (activity as BaseActivity).isFullScreen())
        }
        StatusBarUtils.setLightBars(window, true)

        dialog.show()
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        DialogUtils2.applyLightDialogWindow(activity, dialog)
    }
}

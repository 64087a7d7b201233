/*
 * Export progress popup that shows the draft cover inside a square progress bar sized to the
 * current aspect ratio. showMurgeAnimationPopWindow sizes the bar, sets the cover and builds the
 * popup kept in the base class's holder. The cover is the draft bitmap, or failing that the clip
 * path loaded with Glide. Progress then arrives through onChanged and updateProgress, which
 * animate the bar and tear everything down at 100. The stop dialog and updateProgress share the
 * animator and the popup holder.
 */
package com.prisario.videoeditor.view

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.CompressActivity
import com.prisario.videoeditor.activity.DraftActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimDetailsActivity
import com.prisario.videoeditor.databinding.MurgeLayoutSquareProgressBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.AndroidUtil
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils
import com.prisario.videoeditor.utils.ScreenUtils
import app.util2.AdLogger
import params.MusicBindParams
import photo.music.video.maker.slideshow.R
import com.bumptech.glide.request.target.CustomTarget as c_2
import app.util.ListUtils
import com.bumptech.glide.request.transition.Transition as b_2

/**
 * 带方形进度条和封面的导出弹窗.
 */
class SquareExportPop protected constructor(
    mActivity: AppCompatActivity, runnable: Runnable?, listener: View.OnClickListener?
) : BaseExportPop(mActivity, runnable, listener) {
    private val activity get() = mActivity
    /**
     * The JVM getter is renamed so this private alias does not clash with the inherited
     * getPopupHolder() signature; it always reads the base class's current holder.
     */
    @get:JvmName("popupHolderAlias")
    private val popupHolder get() = getPopupHolder()
    lateinit var binding: MurgeLayoutSquareProgressBinding
        private set
    /**
     * Replaced on every updateProgress call, and cancelled there and when the user confirms the
     * stop.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Stops nothing itself: stopping happens only if the user presses OK in the dialog.
     */
    override fun prepare() {
        showStopDialog(clickListener)
    }

    /**
     * 显示停止导出的提示框.
     */
    private fun showStopDialog(clickListener: View.OnClickListener?) {
        val dialogView: View =
            activity.layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogUtils.showViewDialog(activity, dialogView)
        val ok = dialogView.findViewById<TextView>(R.id.ok)
        val cancel = dialogView.findViewById<TextView>(R.id.cancel)
        val message = dialogView.findViewById<TextView>(R.id.message)
        message.text = activity.resources.getString(R.string.export_stop)
        // The caller's listener runs first; then the dialog closes, the animation is cancelled and
        // the popup is dismissed.
        ok.setOnClickListener { v ->
            clickListener?.onClick(v)
            dialog.dismiss()
            animator?.cancel()
            popupHolder?.dismiss()
            setVisible(false)
        }
        cancel.setOnClickListener { dialog.dismiss() }
        // The not-focusable flag brackets show(): it is set before the call and cleared after the
        // shown dialog's decor view has been passed to ignoreView.
        DialogUtils.setNotFocusable(dialog)
        dialog.show()
        DialogUtils.ignoreView(dialog.window!!.decorView)
        DialogUtils.clearNotFocusable(dialog)
    }

    /**
     * 更新[binding]的成员, 用Glide显示封面, 并创建和显示弹窗.
     *
     * @param parent          父容器
     * @param onDismissListener 销毁时回调
     */
    override fun showMurgeAnimationPopWindow(
        parent: View,
        onDismissListener: PopupWindow.OnDismissListener?
    ) {
        // 设置默认值.
        binding.progressBar.setDefaultStyle(true)
        binding.progressBar.setProgress(0.0)
        binding.progressBar.setOpacity(true)
        binding.progressBar.setWidthInDp(6)
        // 根据比例和屏幕尺寸计算进度条的宽高.
        val relative = binding.progressBar
        val screenWidth = ScreenUtils.getScreenWidth(activity)
        val parentWidth = screenWidth - DensityUtils.dp2px(activity, 32f)
        // The height cap is the screen height minus 210dp for RatioType._1_2 and minus 180dp
        // otherwise; for example, 2340px minus 180dp at density 3 is 1800px.
        val expectMarginBottomDp = if (ratioType4 == RatioType._1_2) 210f else 180f
        val expectMarginBottom = ScreenUtils.getScreenHeight(activity) -
                DensityUtils.dp2px(activity, expectMarginBottomDp)
        var w: Int
        var h: Int
        // value acts as width over height, since h = w / value. Example: a 1080px screen at
        // density 3 leaves 984px after 32dp. Portrait 0.5625 gives w = 688 and h = 1223, which is
        // under a 1800px cap. Landscape 1.7778 gives w = 984 and h = 553. Above the cap, h becomes
        // the cap and w = cap × value.
        if (ratioType4.value < 1f) { // 竖向比例时,宽度缩小为0.7
            w = (parentWidth * 0.7f).toInt()
            h = (w / ratioType4.value).toInt()
            if (h > expectMarginBottom) {
                h = expectMarginBottom.toInt()
                w = (expectMarginBottom * ratioType4.value).toInt()
            }
        } else { // 横向比例时,使用整个宽度
            w = parentWidth
            h = (w / ratioType4.value).toInt()
            if (h > expectMarginBottom) {
                h = expectMarginBottom.toInt()
                w = (expectMarginBottom * ratioType4.value).toInt()
            }
        }
        relative.layoutParams.height = h // 设置默认比例.
        relative.layoutParams.width = w

        // 广告尺寸变化时,进度条超出剩余高度则按比例缩小.
        binding.bannerAds.setOnViewSizeChangeListener { _: Int, aaHeight: Int ->
            val height =
                binding.root.height - activity.resources.getDimension(R.dimen.dp_16) * 3 -
                        binding.backImage.height -
                        binding.progressTipText.height -
                        binding.progressText.height - aaHeight
            // Only shrinks and never grows back; the width is rescaled from the new height, and
            // reassigning layoutParams requests a new layout.
            if (relative.layoutParams.height > height) {
                relative.layoutParams.height = height.toInt()
                relative.layoutParams.width = (height * ratioType4.value).toInt()
                relative.layoutParams = relative.layoutParams
            }
        }
        val bitmap = bitmap
        // A recycled bitmap can't be drawn, so it counts as no cover; if there is no clip path
        // either, no image is set.
        if (bitmap == null || bitmap.isRecycled) { // 当封面没有时,用Glide加载素材路径.
            val draftItem = draftItem
            val path = draftItem?.path
            if (path != null) {
                Glide.with(activity)
                    .load(path)
                    .into(object : c_2<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: b_2<in Drawable>?) {
                            showDrawable(resource, transition)
                        }

                        fun showDrawable(resource: Drawable, transition: b_2<in Drawable>?) {
                            binding.progressBar.setImageDrawable(resource)
                        }

                        override fun onLoadCleared(drawable: Drawable?) {

                        }
                    })
            }
        } else {
            binding.progressBar.setImageBitmap(bitmap)
        }
        setVisible(true)
        binding.backImage.setOnClickListener { v: View? ->
            if (AndroidUtil.isFastClick()) {
                return@setOnClickListener
            }
            showStopDialog(clickListener)
        }
        // Replaces the holder, so later dismiss calls in this class act on this popup.
        setPopupHolder(
            CustomPopWindow.Builder(activity)
                .setContentView(binding.root)
                .setDimBackground(MusicBindParams.shouldDimBackground())
                .setFocusable2(false)
                .setDimAlpha(0.5f)
                .setSize(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                .setAnimationStyle(R.style.my_popwindow)
                .setFullScreen(false)
                .build()
        )
        // With BOTTOM gravity the y offset counts up from the bottom edge, so the negative status
        // bar height moves the popup down by that amount.
        popupHolder?.showAtLocation(
            parent,
            Gravity.BOTTOM,
            0,
            -ScreenUtils.getStatusBarHeight(activity)
        )
    }

    /**
     * @param integer 进度.
     */
    override fun onChanged(integer: Int) {
        updateProgress(integer as Int)
    }

    /**
     * @return 草稿的封面
     */
    val bitmap: Bitmap?
        get() {
            // Null when there is no draft clip or the clip has no bitmap.
            val item = draftItem
            return item?.bitmap
        }

    /**
     * @return 草稿中的素材.
     */
    private val draftItem: MediaItem?
        get() = ListUtils.itemOrNull(DraftRepository.clips)

    /**
     * @return 当前页面的画面比例, 用于计算进度条的宽高
     */
    val ratioType4: RatioType
        get() {
            // The ratio comes from the host activity's type. EditorActivity and
            // VideoTrimDetailsActivity require non-null values (!!). CompressActivity takes entry
            // 1 of its mediaConfig. Any other activity uses the theme config from DraftRepository.
            return when (activity) {
                is DraftActivity -> (activity as DraftActivity).murRatioType
                is EditorActivity -> (activity as EditorActivity).binding.mediaPreview.getMediaConfig()!!.ratioType!!
                is VideoTrimDetailsActivity -> (activity as VideoTrimDetailsActivity).ratioTypeValue!!
                is CompressActivity -> ((activity as CompressActivity).viewModel
                    .mediaConfig[1] as MediaConfig).ratioType
                else -> DraftRepository.getThemeConfig().ratio
            }
        }

    /**
     * 更新进度,当进度为100时,则清理工作.
     */
    fun updateProgress(progress: Int) {
        // Cancels any running animation first, so two animators never drive the bar at once.
        if (animator != null) {
            animator!!.cancel()
        }
        AdLogger.record()
        animator = null
        if (popupHolder != null) {
            // Animates the bar's "p" property through its setter, from the current progress to the
            // new value over 300 ms; with no popup there is no animation.
            animator = ObjectAnimator
                .ofInt(binding.progressBar, "p", binding.progressBar.progress.toInt(), progress)
                .setDuration(300)
            animator!!.start()
        }
        // Only exactly 100 tears down. The popup is dismissed and dismissCallback, if set, runs
        // after any animation toward 100 has started.
        if (progress == 100) {
            setVisible(false)
            popupHolder?.dismiss()
            dismissCallback?.run()
        }
    }
}

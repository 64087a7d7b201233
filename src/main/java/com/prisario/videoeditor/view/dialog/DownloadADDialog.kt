/*
 * Shows a download in progress beside a preview image and a native ad slot, and closes itself once
 * the download ends. It acts only on download callbacks whose key equals downloadUrl; the many
 * listener names all funnel into onDownloadStarted, onDownloadProgress and onDownloadFinished. A
 * successful finish fills the bar and posts message 100 to a handler shared by every instance,
 * which calls dismissSafely four seconds later. Other codes dismiss once the activity is resumed.
 * dismiss calls onDismissListener at most once per showing, guarded by onDismissCallback, which
 * show resets.
 */
package com.prisario.videoeditor.view.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.gms.ads.nativead.NativeAdView
import com.prisario.adv.NativeAdsContainer
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.showView
import app.util2.AdLogger
import app.util2.StringUtils
import app.dimen.VideoThemeConfig
import download.DownloadListener
import photo.music.video.maker.slideshow.R
import common.ScreenUtils

@SuppressLint("ResourceType", "InflateParams")
class DownloadADDialog(activity: AppCompatActivity, imageSource: Any?) :
    BaseDialog(activity), View.OnClickListener, DownloadListener {
    private var effectIcon: ImageView? = null
    /**
     * Kept even before the views exist, so an image given to setImage early is loaded when
     * onViewInflated runs.
     */
    private var imageSource: Any? = imageSource
    private var errorImageRes = R.mipmap.image_error
    private var onCloseCallback: (() -> Unit)? = null
    private var progressBar: ProgressBar? = null
    private var statusText: TextView? = null
    private var adImage: ImageView? = null

    private var downloadSucceeded = false
    /**
     * The four-argument constructor assigns this after the primary constructor and init have run,
     * so only calls made after construction see the caller's value.
     */
    private var useLightTheme: Boolean = true

    init {
        immersive = VideoThemeConfig.isPremium() && activity is EditorActivity
    }

    constructor(
        activity: AppCompatActivity,
        imageSource: Any?,
        useLightTheme: Boolean,
        onCloseCallback: (() -> Unit)?
    ) : this(activity, imageSource) {
        this.useLightTheme = useLightTheme;
        this.onCloseCallback = onCloseCallback
    }


    override fun onViewInflated(view: View) {
        // With the activity gone, the views are never looked up and these fields stay null.
        if (isActivityDestroyed(context)) return
        view.findViewById<View>(R.id.close_dialog)
            .setOnClickListener(this)
        effectIcon =
            view.findViewById(R.id.effect_icon)
        adImage = view.findViewById(com.google.android.material.R.id.spline)
        // The preview loads only when StringUtils reports the source non-empty; the error image
        // doubles as the placeholder.
        if (!StringUtils.isEmpty(imageSource)) {
            Glide.with(activity).load(imageSource)
                .error(errorImageRes).placeholder(errorImageRes)
                .priority(Priority.HIGH)
                .into(effectIcon!!)
        }
        statusText =
            view.findViewById(R.id.download_text_view)
        progressBar =
            view.findViewById(R.id.download_progress_bar)

        view.findViewById<NativeAdsContainer>(R.id.native_ads_container)
            .setOnNativeViewChangedListener {
                onNativeViewChanged(this, it);
            }
    }

    override fun onDownloadProgress(url: String?, downloadSize: Long, totalSize: Long) {
        // Events for other downloads are ignored, as is any event with a non-null key while
        // downloadUrl is null.
        if (url != downloadUrl) return
        progressBar!!.run {
            // Scales the fraction to the bar's max: 30 of 120 bytes with max 100 gives 25.
            progress = (max * (downloadSize.toFloat() / totalSize)).toInt()
        }
    }

    // the screens pass a download's events on under the listener's other names: each reaches the same three handlers
    override fun onStart(key: String?) = onDownloadStarted(key)
    override fun onDownloadStart(key: String?) = onDownloadStarted(key)
    override fun onProgress(key: String?, current: Long, total: Long) = onDownloadProgress(key, current, total)
    override fun onFinish(key: String?, code: Int) = onDownloadFinished(key, code)
    override fun onDownloadEnd(key: String?, code: Int) = onDownloadFinished(key, code)
    override fun onComplete(key: String?, code: Int) = onDownloadFinished(key, code)
    override fun onComplete(key: String?) = onDownloadFinished(key, 0)
    override fun onSuccess(key: String?) = onDownloadFinished(key, 0)
    override fun onError(key: String?, code: Int) = onDownloadFinished(key, code)
    override fun onFailed(key: String?, code: Int) = onDownloadFinished(key, code)
    // state 0 is the end with success (the particle list passes it on so); other states are progress
    // statuses, and a failure comes as onFailed
    override fun onDownloadStateChanged(key: String?, state: Int) { if (state == 0) onDownloadFinished(key, 0) }

    override fun onDownloadStarted(url: String?) {
        if (url != downloadUrl) return
        statusText!!.setText(R.string.downloading)
        progressBar!!.progress = 0
    }

    override fun dismiss() {
        super.dismiss()
        // Drops every pending message 100 on the shared handler, including those posted for other
        // instances.
        mainHandler.removeMessages(100)
        // Set true only by a successful finish while showing, and cleared here, so the listener
        // fires once.
        if (onDismissCallback) {
            onDismissListener?.invoke()
            onDismissCallback = false
        }
    }

    override fun onDownloadFinished(url: String?, code: Int) {
        if (url != downloadUrl) return
        statusText!!.setText(R.string.success)
        downloadSucceeded = true
        if (code == 0) {
            // Records whether the dialog is on screen now; a finish while hidden leaves the
            // dismiss listener unfired.
            onDismissCallback = isShowing
            progressBar!!.progress = 100
            // Any earlier pending close is replaced, so the four-second delay counts from this
            // finish.
            mainHandler.removeMessages(100)
            mainHandler.sendMessageDelayed(
                mainHandler.obtainMessage(100, this@DownloadADDialog),
                4000
            )

            AdLogger.Instance.log()
            return
        }

        (activity as AppCompatActivity).lifecycleScope.launchWhenResumed {
            dismissSafely()
        }
        AdLogger.Instance.log()
    }


    override fun getBackgroundDrawable(): Drawable {
        return if (useLightTheme) {
            // The light theme keeps the base class drawable; the dark layout gets a transparent
            // window.
            super.getBackgroundDrawable()!!
        } else {
            ColorDrawable(Color.TRANSPARENT)
        }
    }

    override fun getLayoutRes(): Int {
        return if (useLightTheme) {
            R.layout.dialog_sticker_download_light
        } else
            R.layout.dialog_sticker_download
    }

    override fun getDialogWidth(): Int {
        return (ScreenUtils.getScreenWidth(activity) * 0.9f).toInt()
    }

    override fun onClick(v: View) {
        dismiss()
        onCloseCallback?.invoke()
        AdLogger.Instance.log()
    }

    fun dismissSafely() {
        activity?.let {
            // A dismiss requested while the activity is paused or stopped is deferred until it
            // resumes.
            if ((it as AppCompatActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                dismiss()
            } else
                it.lifecycleScope.launchWhenResumed {
                    dismiss()
                }
        }
    }

    fun setImage(image: Any?, errorImageRes: Int) {
        imageSource = image
        this.errorImageRes = errorImageRes
        // Before inflation only the fields change; onViewInflated loads the image later.
        if (effectIcon == null) return
        if (isActivityDestroyed(context)) return
        Glide.with(effectIcon!!).load(imageSource).error(errorImageRes)
            .placeholder(errorImageRes).priority(Priority.HIGH).into(effectIcon!!)
    }

    private var onDismissCallback = false
    var downloadUrl: String? = null
        set(value) {
            field = value
            AdLogger.Instance.log()
            mainHandler.removeMessages(100)
        }
    var onDismissListener: (() -> Unit)? = null


    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
    }

    override fun show() {
        // A fresh show clears the flag, so a stale value from an earlier showing cannot fire the
        // listener.
        if (!isShowing) {
            onDismissCallback = false
        }
        super.show()
    }

    companion object {
        private fun onNativeViewChanged(
            dialog: DownloadADDialog,
            view: NativeAdView?
        ) {
            // Hidden while there is no ad view
            if (view == null) {
                dialog.adImage?.hideView()
                return
            }
            dialog.adImage?.showView()
        }

        private val mainHandler: Handler = @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            // Each message carries its dialog as obj, which is cleared once the dialog has been
            // handled.
            override fun handleMessage(msg: Message) {
                val dialog = msg.obj as DownloadADDialog?
                dialog?.dismissSafely()
                msg.obj = null
            }
        }
    }
}

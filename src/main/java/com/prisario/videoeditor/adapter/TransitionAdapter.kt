/*
 * Lists transitions after a fixed first row labelled "more", so row i (for i ≥ 1) shows
 * transitions[i - 1]. Tapping row 0 reports null to the listener. Tapping a transition that must
 * be downloaded starts the download while the state is 0 and ignores the tap while it is 1 or 2;
 * otherwise the tap selects the transition and reports it. Each holder also acts as the
 * DownloadListener for its current transition's URL and drives its progress view from those
 * callbacks. The selected transition is kept in selectedTransition and shown as a visible check
 * image.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager
import com.prisario.videoeditor.utils.isActivityDestroyed
import common.NetworkUtils
import toast.ToastUtils
import download.DownloadListener
import download.DownloadManager
import photo.music.video.maker.slideshow.R
import resource.ResourceDownloader
import app.dimen.VideoThemeConfig
import app.dimen.getPlaceholderRes

class TransitionAdapter(private val mContext: Context) :
        RecyclerView.Adapter<TransitionAdapter.MyTransitionHolder>() {

    private var selectedTransition: TransitionType? = null
    private var listener: OnTransitionSelectListener? = null
    /**
     * Keeps only entries whose transitionTypes hold exactly one type, e.g. entries [A], [B, C] and
     * [D] give [A, D].
     */
    val transitions = DefaultTransitionManager.getTransitions()
        .mapNotNull { it.transitionTypes.takeIf { it.size == 1 }?.get(0) }
        .toList()

    override fun onBindViewHolder(myTransitionHolder: MyTransitionHolder, position: Int) {
        myTransitionHolder.bind(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyTransitionHolder {
        return MyTransitionHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_edit_transition_layout, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        // The extra row is the "more" entry at position 0.
        return transitions.size + 1
    }

    /**
     * A transition's row is its index plus one, and null maps to -1 so nothing is redrawn for it.
     * For example, moving the selection from transitions[0] to transitions[2] redraws rows 1 and
     * 3. A transition that is not in the list maps to row 0, because indexOf returns -1.
     */
    fun updateSelection(transition: TransitionType?) {
        val previousSelected = selectedTransition?.let { transitions.indexOf(it) + 1 } ?: -1
        val newSelected = transition?.let { transitions.indexOf(it) + 1 } ?: -1
        selectedTransition = transition
        if (previousSelected > -1) {
            notifyItemChanged(previousSelected)
        }
        if (newSelected > -1) {
            notifyItemChanged(newSelected)
        }
    }

    fun setListener(listener: OnTransitionSelectListener?) {
        this.listener = listener
    }

    interface OnTransitionSelectListener {
        fun onTransitionSelected(transition: TransitionType?)
    }

    companion object {
        }

    inner class MyTransitionHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DownloadListener, View.OnClickListener {

        private val coverImage: AppCompatImageView = itemView.findViewById(R.id.img_transition)
        private val selectImage: ImageView =
                itemView.findViewById(R.id.img_select)
        private val titleText: TextView =
                itemView.findViewById(R.id.transition_title)
        private val progressView: DownloadProgressView2 =
                itemView.findViewById(R.id.download_progress)
        private val downloadIcon: ImageView =
                itemView.findViewById(R.id.download_icon)
        /**
         * The URL this holder currently listens for. The callbacks compare against it, so events
         * for any other URL, including one left from a binding before the row was recycled, change
         * nothing.
         */
        private var pendingUrl: String? = null
        private var transition: TransitionType? = null

        override fun onProgress(url: String, bytesRead: Long, expectSize: Long) {
            if (pendingUrl != null && pendingUrl == url) {
                progressView.setState(2)
                // Fraction of the download done, e.g. 512 of 2048 bytes gives 0.25.
                progressView.setProgress(bytesRead.toFloat() / expectSize)
            }
        }

        override fun onStart(url: String) {
            if (pendingUrl != null && pendingUrl == url) {
                progressView.setState(2)
                progressView.setProgress(0f)
                downloadIcon.visibility = View.GONE
            }
        }

        override fun onFinish(url: String, state: Int) {
            if (pendingUrl != null && pendingUrl == url) {
                // Finish state 0 marks the row complete (3); any other state puts the row back at
                // 0 and shows the download icon again so it can be retried.
                if (state == 0) {
                    progressView.setState(3)
                } else {
                    progressView.setState(0)
                    downloadIcon.visibility = View.VISIBLE
                }
            }
        }

        fun bind(position: Int) {
            if (isActivityDestroyed(mContext)) {
                return
            }
            // Glide is cleared first so that a load still running from a recycled transition row
            // cannot overwrite the fixed icon. pendingUrl is set to null so download callbacks
            // ignore this row.
            if (position == 0) {
                transition = null
                Glide.with(mContext)
                        .clear(coverImage)
                coverImage.setBackgroundResource(VideoThemeConfig.getIconRes())
                coverImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                coverImage.setImageResource(VideoThemeConfig.getTitleRes())
                selectImage.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                pendingUrl = null
                progressView.setState(3)
                itemView.setOnClickListener(this)
                titleText.setText(R.string.more)
                return
            }
            transition = transitions[position - 1]
            // The placeholder depends on the status bar style; the cast throws unless mContext is
            // a BaseActivity.
            val placeholderRes = VideoThemeConfig.getPlaceholderRes(
                !(mContext as BaseActivity).isLightStatusBar(), true
            )
            Glide.with(mContext as FragmentActivity)
                    .load(transition?.resource ?: "")
                    .centerInside()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(coverImage)
            titleText.setText(transition!!.nameid)
            selectImage.visibility =
                    if (transition == selectedTransition) View.VISIBLE else View.INVISIBLE
            itemView.setOnClickListener(this)
            // A transition that needs no download counts as state 3 (ready). A downloadable one
            // takes its state from ResourceDownloader and registers this holder for that URL's
            // events. The download icon appears only in state 0.
            var state = 3
            pendingUrl = null
            if (transition!!.isDownTransi) {
                pendingUrl = transition!!.requestPath
                state = ResourceDownloader.getState(pendingUrl)
                if (pendingUrl != null) {
                    DownloadManager.addListener(pendingUrl!!, this)
                }
            }
            progressView.setState(state)
            downloadIcon.visibility = if (state == 0) View.VISIBLE else View.GONE
        }

        override fun onClick(view: View?) {
            // Row 0 always reports null, which the listener receives for the "more" entry.
            if (this@MyTransitionHolder.bindingAdapterPosition == 0) {
                if (listener != null) {
                    listener!!.onTransitionSelected(null)
                }
            } else {
                if (transition!!.isDownTransi) {
                    pendingUrl = transition!!.requestPath
                    if (pendingUrl == null) return
                    val state = ResourceDownloader.getState(pendingUrl)
                    // Taps are ignored while the download is at state 1 or 2.
                    if (state == 1 || state == 2) return
                    if (state == 0) {
                        if (!NetworkUtils.isNetworkAvailable(mContext.applicationContext)) {
                            ToastUtils.showToast(mContext, R.string.network_request_exception, 500)
                            return
                        }
                        // The row shows state 1 at once, and the method returns without selecting
                        // anything; the transition can only be selected by a later tap once it is
                        // no longer in state 0.
                        progressView.setState(1)
                        ResourceDownloader.startDownload(pendingUrl, this)
                        return
                    }
                }
                selectedTransition = transition
                if (listener != null) {
                    listener!!.onTransitionSelected(transition)
                }
                // The whole list is redrawn so the old check image disappears; updateSelection is
                // the narrower path that redraws only two rows.
                notifyDataSetChanged()
            }
        }
    }
}

package com.prisario.videoeditor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.bottomselect.DownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.DebugInternalNameView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import download.DownloadListener
import downloader.DownloadManager
import kotlinx.coroutines.CoroutineScope
import photo.music.video.maker.slideshow.R
import app.dimen.VideoThemeConfig
import theme.getPlaceholderRes
import toast.ToastUtils

/**
 * Lists transition groups as downloadable items. With isCheckable on, the check mark follows
 * selectedTransition; with it off, only the NONE entry shows as checked.
 */
class PVMTransitionGroupAdapter(
    mActivity: BaseActivity,
    autoStartDownload: Boolean,
    stateScope: CoroutineScope
) : DownloadableAdapter<TransitionGroup, PVMTransitionGroupAdapter.MyTransitionHolder>(
    mActivity, autoStartDownload, stateScope
) {
    var selectedTransition: TransitionGroup = TransitionGroup.NONE
    var isCheckable: Boolean = false

    override fun getLayoutResId(): Int = items.indexOf(selectedTransition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTransitionHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_transition_group_layout, parent, false)
        return MyTransitionHolder(view)
    }

    override fun onBindViewHolder(holder: MyTransitionHolder, position: Int, payloads: MutableList<Any>) {
        // "preview" is tested before "check", so a payload list holding both only reloads the
        // image. loadImage also refreshes the check mark. Any other payload falls through to a
        // full bind.
        when {
            payloads.contains("preview") -> {
                holder.applyPreview()
            }
            payloads.contains("check") -> {
                holder.updateCheckVisibility()
            }
            else -> {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    inner class MyTransitionHolder(itemView: View) : DownloadHolder(itemView), DownloadListener {
        private val labelView = DebugInternalNameView.createView(itemView, DebugInternalNameView.Style.BOTTOM)
        private val seriesView: ImageView = itemView.findViewById(R.id.iv_series)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onInterceptClick(adapterPosition: Int): Boolean {
            // With a single clip, the click is consumed (true) and a hint is shown instead of
            // applying a transition.
            if (DraftRepository.clipCount == 1) {
                ToastUtils.show(activity, R.string.select_more_clips)
                return true
            }
            return false
        }

        override fun onHeaderClick() {
            (activity as EditorActivity).transitionLauncher?.launch(Unit)
        }

        override fun getPrimaryImageId() = R.id.iv_none_icon

        override fun getSecondaryImageId() = R.id.img_select

        /**
         * The checkable mode compares with equals against the selection. Otherwise it tests
         * identity with the NONE instance, so an equal but distinct group stays unchecked.
         */
        override val isChecked: Boolean get() {
            return if (isCheckable) {
                data == selectedTransition
            } else {
                data === TransitionGroup.NONE
            }
        }

        override fun loadImage(target: ImageView) {
            // Glide.with rejects a destroyed activity, so loading stops here, as it does for an
            // unbound holder.
            if (activity.isDestroyed || data == null) return
            if (data == TransitionGroup.NONE) {
                primaryImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                VideoThemeConfig.loadNoneCover(activity, target)
            } else {
                primaryImage.scaleType = ImageView.ScaleType.CENTER_CROP
                primaryImage.background = null
                val source = previewSource
                // An Int source is drawn from the group's previewRes rather than from the source
                // value itself.
                if (source is Int) {
                    primaryImage.setImageResource(data!!.previewRes)
                } else {
                    // The same placeholder covers both loading and failure.
                    val placeholder = VideoThemeConfig.getPlaceholderRes(!activity.isLightStatusBar(), true)
                    Glide.with(activity).load(source).centerCrop().placeholder(placeholder).error(placeholder).into(target)
                }
            }
            // The series badge marks groups holding more than one transition.
            if (data!!.transitions.size > 1) {
                seriesView.visibility = View.VISIBLE
            } else {
                seriesView.visibility = View.GONE
            }
            updateCheckVisibility()
        }

        override fun onBindData(item: TransitionGroup?) {
            super.onBindData(item)
            labelView?.visibility = View.VISIBLE
            labelView?.text = item?.name
        }

        override fun onStateReset() {
            // State key: a single transition uses its requestPath (empty if null); a group uses
            // its name. For example, a three-transition group is keyed by its name.
            val url = if (data!!.transitions.size == 1) {
                data!!.transitions[0]?.requestPath ?: ""
            } else {
                data!!.name
            }
            downloadKey = url
        }

        override fun onPostStateChange() {}

        // ---- Download data ----

        override val iconUrl: String get() = ""

        override val iconResId: Int get() = data!!.iconRes

        override val downloadSize: Long get() = 0L

        /**
         * A single transition counts as premium when it is not a download transition. A group is
         * premium only when no member is a download transition with a non-null path.
         */
        override val isPremium: Boolean get() {
            return if (data!!.transitions.size == 1) {
                !data!!.transitions[0]!!.isDownTransi()
            } else {
                data!!.transitions.filter { it != null && it.isDownTransi() && it.requestPath != null }
                    .map { it!!.requestPath }.isEmpty()
            }
        }

        /**
         * For a single non-download transition, its own path is queued and the method returns
         * early. Otherwise, only download members with paths are added. Null entries are skipped.
         */
        override fun onUrlListCleared() {
            if (data!!.transitions.size == 1 && !data!!.transitions[0]!!.isDownTransi()) {
                data!!.transitions[0]!!.requestPath?.let { urlList.add(it) }
                return
            }
            urlList.addAll(data!!.transitions.filter { it != null && it.isDownTransi() && it.requestPath != null }
                .mapNotNull { it?.requestPath })
        }

        /**
         * One save path is added per URL, in the same order, so fileList stays index-aligned with
         * urlList.
         */
        override fun onFileListCleared() {
            for (url in urlList) {
                fileList.add(DownloadManager.getPathGenerator().generateSavePath(url))
            }
        }

        override fun startDownload(
            baseUrl: String?,
            urlList: List<String>?,
            savePathList: List<String>?,
            totalSize: Long,
            listener: DownloadListener?
        ) {
            // The single-transition branch reads urlList[0], so it expects a non-null, non-empty
            // list.
            if (data!!.transitions.size == 1) {
                showDownloadDialog(urlList!![0], previewSource)
            } else {
                showBatchDownloadDialog(baseUrl, urlList, totalSize, previewSource)
            }
        }

        override suspend fun fetchDetails() {}

        /** Preview source: the group's preview URL, or an empty string when there is none. */
        val previewSource: Any
            get() = data?.previewUrl ?: ""

        private fun retryDownloadAction(holder: MyTransitionHolder, adapter: PVMTransitionGroupAdapter) {
            val l = adapter.listener
            l?.onItemClicked(holder.data)
        }

        private fun retryBatchDownloadAction(holder: MyTransitionHolder, adapter: PVMTransitionGroupAdapter) {
            val l = adapter.listener
            l?.onItemClicked(holder.data)
        }

        // ---- Dialog creation ----

        fun showDownloadDialog(urlToDownload: String?, previewSource: Any?) {
            // The adapter's dialog must already exist. The dialog is shown before its image and
            // URL are set.
            val dialog: DownloadADDialog = downloadAdDialog!!
            dialog.show()
            val placeholder = VideoThemeConfig.getPlaceholderRes(false, true)
            dialog.setImage(previewSource, placeholder)
            dialog.setDownloadUrl(urlToDownload)
            // Dismissing the dialog re-sends this holder's data to the adapter listener.
            dialog.onDismissListener = { retryDownloadAction(this@MyTransitionHolder, this@PVMTransitionGroupAdapter) }

            // Progress goes to both the dialog and this holder through the listener.
            DownloadManager.download(urlToDownload, SingleDownloadListener(this@PVMTransitionGroupAdapter, this))
        }

        fun showBatchDownloadDialog(
            baseUrl: String?,
            urlList: List<String>?,
            totalSize: Long,
            previewSource: Any?,
        ) {
            val dialog: DownloadADDialog = downloadAdDialog!!
            dialog.show()
            val placeholder = VideoThemeConfig.getPlaceholderRes(false, true)
            dialog.setImage(previewSource, placeholder)
            dialog.setDownloadUrl(baseUrl)
            dialog.onDismissListener = { retryBatchDownloadAction(this@MyTransitionHolder, this@PVMTransitionGroupAdapter) }

            DownloadManager.downloadAll(baseUrl, urlList, totalSize, BatchDownloadListener(this@PVMTransitionGroupAdapter, this))
        }

        fun applyPreview() {
            loadImage(primaryImage)
        }

        /**
         * A placeholder row hides the badge, check mark and label that a data bind would show.
         */
        override fun onBindPlaceholder() {
            super.onBindPlaceholder()
            seriesView.visibility = View.GONE
            secondaryImage.visibility = View.GONE
            labelView?.visibility = View.GONE
        }
    }
}

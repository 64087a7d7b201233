/*
 * Fills a bottom picker with transition groups, showing each group's cover and a badge for groups
 * holding several transition types. A click makes that group the selection, which drives the check
 * mark through isChecked. It then pauses the preview and writes the transition into the draft on
 * the IO dispatcher, in some cases adding a default music track as well. Back on the main thread
 * it updates the preview audio, syncs the time and redraws the checks. The holder casts the
 * activity to EditorActivity, so the adapter only works inside that screen.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.AndroidUtil2
import app.dimen.MusicManager
import app.dimen.VideoThemeConfig
import photo.music.video.maker.slideshow.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransitionSeriesAdapter(activity: BaseActivity) : BottomSelectAdapter<TransitionGroup, TransitionSeriesAdapter.TransitionSeriesHolder>(
    activity, false
) {

    /**
     * The group whose check mark is shown; isChecked compares each bound item with it by equality,
     * so null leaves every row unchecked.
     */
    private var selectedItem: TransitionGroup? = null

    override fun getLayoutResId(): Int {
        return items.indexOf(selectedItem)
    }

    fun getSelectedItem(): TransitionGroup? {
        return selectedItem
    }

    fun setSelectedItem(selectedItem: TransitionGroup?) {
        this.selectedItem = selectedItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionSeriesHolder {
        return TransitionSeriesHolder(inflater!!.inflate(R.layout.item_bottom_select_transition, parent, false))
    }

    inner class TransitionSeriesHolder(itemView: View) :
        BottomSelectHolder<TransitionGroup>(itemView), View.OnClickListener {
        private val seriesImage: ImageView = itemView.findViewById(R.id.iv_series)

        override fun getPrimaryImageId(): Int =
            R.id.iv_icon

        override fun getSecondaryImageId(): Int =
            R.id.iv_select

        override val isChecked: Boolean
            get() = getSelectedItem() == data

        override fun onBindData(transitionGroup: TransitionGroup?) {
            super.onBindData(transitionGroup)
            // Groups holding two or more transition types show the series badge; a group with one
            // type hides it and frees its space.
            if (transitionGroup?.getTransitionTypes()?.size!! > 1) {
                seriesImage.visibility = View.VISIBLE
            } else {
                seriesImage.visibility = View.GONE
            }
        }

        override fun loadImage(imv: ImageView) {
            // Glide refuses to start a load for a destroyed activity, so loading stops here.
            if (activity.isDestroyed) return
            imv.background = null
            // Tags the view with the group key under the icon id, which is kept apart from any tag
            // Glide sets itself.
            imv.setTag(R.id.iv_icon, data!!.getKey())
            // The NONE group uses local drawables in place of a remote cover.
            if (data == TransitionGroup.NONE) {
                primaryImage.setBackgroundResource(R.drawable.shape_theme_more_rect)
                primaryImage.setImageResource(R.drawable.vector_pvm_drawable_bottom_select_none)
            } else {
                Glide.with(activity)
                    .load(
                        if (data?.getCoverUrl() == null) ""
                        else data!!.getCoverUrl()!!
                    )
                    .centerInside()
                    .placeholder(R.mipmap.image_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.image_error)
                    .into(imv)
            }
        }

        override fun onClick(v: View?) {
            if (AndroidUtil2.isFastClick()) return
            val position = bindingAdapterPosition
            // A negative position means the holder is no longer bound to an adapter row, so there
            // is no item to select.
            if (position < 0) return
            val transition = items[position]
            // The selection is stored before the draft work starts, so refreshCheckState at the
            // end redraws the new check.
            setSelectedItem(transition)
            val editorActivity = activity as EditorActivity
            editorActivity.showLoading("")
            editorActivity.pausePreview()
            activity.lifecycleScope.launch {
                // The draft update runs off the main thread. Only the chosen audio
                // item comes back to update the preview.
                val audioMediaItem = withContext(Dispatchers.IO) {
                    DraftRepository.setTransition(transition)
                    // A default track is considered only when the draft has no video clips or the
                    // theme config hides the bottom bar.
                    if (DraftRepository.hasNoVideoClips() || !VideoThemeConfig.showsBottomBar()) {
                        val currentDraft = DraftRepository.getCurrentDraft()
                        // A track is added only when a current draft exists, has been modified,
                        // and the theme tab is not set to none.
                        if (currentDraft != null && currentDraft.isModified() && !DraftRepository.isThemeTabNone()) {
                            // Pick a default track matched to the series position
                            val audioMediaItem = MusicManager.getMusicList()[(position + 4) % 5].toMediaItem()
                            DraftRepository.addAudioItem(audioMediaItem)
                            audioMediaItem
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                // This block runs on the main thread again. A new track is sent straight to the
                // preview; without one, the repository re-checks the audio against the theme
                // instead.
                if (audioMediaItem != null) {
                    editorActivity.mediaPreview.setSingleAudio(audioMediaItem)
                } else {
                    DraftRepository.refreshAudioIfThemeChanged()
                }
                editorActivity.syncTime()
                editorActivity.dismissLoading()
                refreshCheckState()
                // After the time sync and redraw, the preview returns to the start and is hidden.
                editorActivity.mediaPreview.seekTo(0)
                editorActivity.hidePreview()
            }
        }
    }
}

/** A default track as draft music: its local file and title, played whole (cut 0 to its length). */
private fun MusicEntity.toMediaItem(): AudioMediaItem = AudioMediaItem().also {
    it.path = localPath
    it.originPath = localPath
    it.title = name
    it.duration = duration.toLong()
    it.originDuration = duration.toLong()
    it.cutEnd = duration.toLong()
}

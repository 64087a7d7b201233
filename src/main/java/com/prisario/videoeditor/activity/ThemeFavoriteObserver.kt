/*
 * Keeps a preview's favorite icon in step with the stored favorite state of one entity. It first
 * cancels and awaits the previous observer job. It then collects the favorite flow for the entity
 * name and mirrors each value into the icon's selected state. Apart from the first value, each
 * change to favorite plays a touch animation for 600 ms before the static icon returns. A change
 * to not-favorite only updates the selection.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import app.util2.AdLogger

class ThemeFavoriteObserver(
    private val job: Job?,
    private val activity: ThemePreviewActivity,
    private val entity: SlideshowEntity,
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {
    suspend operator fun invoke() {
        // Waiting for the old job to finish keeps two collectors from driving the same views at
        // once.
        job?.cancelAndJoin()
        // A mutable holder so the collect lambda can clear the flag after the first value.
        val isFirst = Ref.BooleanRef().apply { element = true }
        activity.favoritePreference.observeFavorite(entity.name).collect { isFavorite ->
            holder.binding.ivFavorite.isSelected = isFavorite
            // The first emitted value only sets the state, without animating
            if (isFirst.element) { isFirst.element = false } else if (isFavorite) {
                holder.binding.ivFavorite.visibility = View.INVISIBLE
                showView(holder.binding.ivFavoriteTouch)
                holder.binding.ivFavoriteTouch.progress = 0f
                holder.binding.ivFavoriteTouch.speed = 1.66f
                holder.binding.ivFavoriteTouch.playAnimation()
                // If the coroutine is cancelled during the delay, the animation is stopped and the
                // exception is caught, so the icon is still restored below.
                try {
                    delay(600)
                } catch (e: CancellationException) {
                    holder.binding.ivFavoriteTouch.cancelAnimation()
                    AdLogger.Instance.notifyCancelled()
                }
                showView(holder.binding.ivFavorite)
                hideView(holder.binding.ivFavoriteTouch)
            }
        }
    }
}

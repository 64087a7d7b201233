/*
 * Shows the local music permission row: its button asks for audio permission, and once the grant
 * is confirmed the permission row hides, MusicRepository refreshes on the IO dispatcher, and a
 * loading row appears after one second. bindPermissionState reconciles the requested
 * LocalPermissionRowUiMode with the real permission state before toggling the two rows. pendingJob
 * keeps at most one delayed show of the loading row, and hideGrantRow cancels it.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.databinding.ItemMusicLocalPermissionBinding
import app.dimen.MusicRepository
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util2.Logger
import app.permission2.AudioPermissionRequester
import photo.music.video.maker.slideshow.R

class PermissionHolder(
    itemView: View,
    private val musicPermission: AudioPermissionRequester,
    private val scope: CoroutineScope,
) : RecyclerView.ViewHolder(itemView) {

    val binding: ItemMusicLocalPermissionBinding = ItemMusicLocalPermissionBinding.bind(itemView)

    private var pendingJob : Job? = null

    init {
        itemView.findViewById<View>(R.id.btn_grant_local_music_permission).setOnClickListener {
            // Hands onGrantConfirmed over as the action, with null as the second argument.
            musicPermission.checkPermissionOrDo(
                scope,
                null,
                ::onGrantConfirmed
            )
        }
    }

    /**
     * Cancels any pending delayed show first, so the loading row cannot reappear after being
     * hidden.
     */
    private fun hideGrantRow() {
        pendingJob?.takeIf { it.isActive }?.cancel()
        pendingJob = null
        binding.llLoading.visibility = View.GONE
    }

    private fun onGrantConfirmed() {
        binding.llPermission.visibility = View.GONE
        showGrantRowDelayed()

        // The refresh runs off the main thread while the delayed show above waits on Main.
        scope.launch(Dispatchers.IO) {
            MusicRepository.refresh()
        }
    }

    private fun showGrantRowDelayed() {
        // Skips when the loading row is already visible or a delayed show is still running, so
        // repeated binds never queue a second job.
        if (binding.llLoading.visibility == View.VISIBLE) return
        if (pendingJob?.isActive==true) return

        // Runs on Main because it touches views; the job belongs to scope, so cancelling scope
        // also drops it.
        pendingJob = scope.launch(Dispatchers.Main) {
            delay(1.toDuration(DurationUnit.SECONDS))
            binding.llLoading.visibility = View.VISIBLE
        }
    }

    fun bindPermissionState(
        mode: LocalPermissionRowUiMode,
        mp: AudioPermissionRequester,
    ) {
        // A pending first-visit dialog with permission already granted becomes
        // FIRST_VISIT_GRANTED_SHOW_LOADING; a show-loading mode without permission falls back to
        // NORMAL.
        var resolvedMode = mode
        // Checks the mp argument, not the constructor's requester.
        val granted = mp.hasPermissions()
        when {
            resolvedMode == LocalPermissionRowUiMode.FIRST_VISIT_AUTO_DIALOG_PENDING && granted ->
                resolvedMode = LocalPermissionRowUiMode.FIRST_VISIT_GRANTED_SHOW_LOADING

            resolvedMode == LocalPermissionRowUiMode.FIRST_VISIT_GRANTED_SHOW_LOADING && !granted ->
                resolvedMode = LocalPermissionRowUiMode.NORMAL
        }

        Logger.log("PermissionHolder", "resolved: $resolvedMode")

        when (resolvedMode) {
            LocalPermissionRowUiMode.NORMAL -> {
                if (granted) {
                    binding.llPermission.visibility = View.GONE
                    showGrantRowDelayed()
                } else {
                    binding.llPermission.visibility = View.VISIBLE
                    hideGrantRow()
                }
            }

            // While the first-visit dialog is pending, both the permission row and the loading row
            // stay hidden.
            LocalPermissionRowUiMode.FIRST_VISIT_AUTO_DIALOG_PENDING -> {
                binding.llPermission.visibility = View.GONE
                hideGrantRow()
            }

            LocalPermissionRowUiMode.FIRST_VISIT_GRANTED_SHOW_LOADING -> {
                binding.llPermission.visibility = View.GONE
                showGrantRowDelayed()
            }
        }
    }
}

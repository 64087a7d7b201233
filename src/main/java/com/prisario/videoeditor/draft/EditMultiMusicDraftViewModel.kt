/*
 * Keeps one page-session value for this view model. It starts with empty clip, doodle, audio and
 * record lists, original sound on, a zoom scale of 1, the default inner border, no particles, and
 * zero adapter width and height.
 */
package com.prisario.videoeditor.draft

import androidx.lifecycle.ViewModel
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

class EditMultiMusicDraftViewModel : ViewModel() {

    /**
     * The session is an immutable data class value, so changing any field means assigning a new
     * copy to this var.
     */
    private var session = PageSession(
        clips = emptyList(),
        doodles = emptyList(),
        entryAudios = emptyList(),
        previewAudios = emptyList(),
        recordList = emptyList(),
        isTheme = false,
        originalSoundEnabled = true,
        snapshotAudiosEmpty = true,
        zoomScale = 1f,
        imageScaleMode = 0,
        innerBorder = InnerBorder.defaultBorder(),
        particles = GlobalParticles.NONE,
        adapterW = 0,
        adapterH = 0,
        projectId = ""
    )

    /**
     * The clip, doodle, audio and record lists are typed as Any, so no element type is checked
     * here.
     */
    data class PageSession(
        val clips: List<Any>,
        val doodles: List<Any>,
        val entryAudios: List<Any>,
        val previewAudios: List<Any>,
        val recordList: List<Any>,
        val isTheme: Boolean,
        val originalSoundEnabled: Boolean,
        val snapshotAudiosEmpty: Boolean,
        val zoomScale: Float,
        val imageScaleMode: Int,
        val innerBorder: InnerBorder,
        val particles: GlobalParticles,
        val adapterW: Int,
        val adapterH: Int,
        val projectId: String

    )

}

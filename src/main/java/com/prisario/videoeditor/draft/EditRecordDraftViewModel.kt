/*
 * Keeps one page-session value for this view model with the same kind of defaults as the
 * multi-music session. It carries entry records in place of entry audios and a record list, and
 * has no theme or snapshot flags.
 */
package com.prisario.videoeditor.draft

import androidx.lifecycle.ViewModel
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

class EditRecordDraftViewModel : ViewModel() {
    /**
     * Starts with empty lists, original sound on, zoom scale 1, image scale mode 0, zero adapter
     * size and an empty project id.
     */
    private var session = PageSession(
        clips = emptyList(),
        doodles = emptyList(),
        previewAudios = emptyList(),
        entryRecords = emptyList(),
        originalSoundEnabled = true,
        zoomScale = 1f,
        imageScaleMode = 0,
        innerBorder = InnerBorder.defaultBorder(),
        particles = GlobalParticles.NONE,
        adapterW = 0,
        adapterH = 0,
        projectId = ""
    )

    /**
     * All fields are vals, so updating the session means assigning a new copy.
     */
    data class PageSession(
        val clips: List<Any>,
        val doodles: List<Any>,
        val previewAudios: List<Any>,
        val entryRecords: List<Any>,
        val originalSoundEnabled: Boolean,
        val zoomScale: Float,
        val imageScaleMode: Int,
        val innerBorder: InnerBorder,
        val particles: GlobalParticles,
        val adapterW: Int,
        val adapterH: Int,
        val projectId: String
    )
}

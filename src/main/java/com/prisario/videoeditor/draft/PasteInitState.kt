/*
 * Snapshot of the draft data needed to set up pasted items: clips, sorted paste doodles, sticker
 * and character entries, resolved audios, background, zoom, image scale mode, inner border,
 * particles, ratio, adapter size and project id. Every field is a read-only val, so a change means
 * building a new instance.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import app.util.ListUtils

/**
 * 粘贴初始化所需的草稿状态快照。
 * */

data class PasteInitState(
    val clips: List<MediaItem>,
    val pasteSorted: List<DoodleItem>,
    val stickerDoodles: List<AudioMediaItem>,
    val characterDoodles: List<AudioMediaItem>,
    val resolvedAudios: List<AudioMediaItem>,
    val bgInfo: BGInfo?,
    val zoomScale: Float,
    val imageScaleMode: Int,
    val innerBorder: InnerBorder,
    val particles: GlobalParticles,
    val ratio: RatioType,
    val adapterW: Int,
    val adapterH: Int,
    val projectId: String,
) {


    /** 空状态。 */
    companion object {
        /**
         * The empty state uses neutral defaults: empty lists, no background, zoom 1.0, scale mode
         * 0, InnerBorder.none(), no particles, RatioType.NONE, zero adapter width and height, and
         * an empty project id.
         */
        val EMPTY = PasteInitState(
            clips = ListUtils.emptyList(),
            pasteSorted = ListUtils.emptyList(),
            stickerDoodles = ListUtils.emptyList(),
            characterDoodles = ListUtils.emptyList(),
            resolvedAudios = ListUtils.emptyList(),
            bgInfo = null,
            zoomScale = 1.0f,
            imageScaleMode = 0,
            innerBorder = InnerBorder.none(),
            particles = GlobalParticles.NONE,
            ratio = RatioType.NONE,
            adapterW = 0,
            adapterH = 0,
            projectId = "",
        )
    }
}

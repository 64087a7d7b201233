/*
 * Holds an immutable snapshot of the editor's look: ratio, theme, transition group, particles,
 * inner border, an optional background, zoom scale, the background blur flag and the chosen
 * background color index. Every field is a val, so a change means building a new instance, for
 * example with copy().
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup

/**
 * Appearance · 外观设置的不可变快照。
 */
data class Appearance(
    val ratio: RatioType,
    val theme: ThemeEnum,
    val transitionSeries: TransitionGroup,
    val particles: GlobalParticles,
    val innerBorder: InnerBorder,
    val background: BGInfo?,
    val zoomScale: Float,
    /** 背景图模糊开关 */
    val blurBackground: Boolean = true,
    /** 背景色选中项 index */
    val backgroundColorIndex: Int = 5,
) {
    companion object {
        /**
         * Starting values: no ratio, theme or particles, the default transition group and border,
         * no background and zoom 1f. From the constructor defaults, blur is on and the color index
         * is 5.
         */
        val default: Appearance = Appearance(
            ratio = RatioType.NONE,
            theme = ThemeEnum.NONE,
            transitionSeries = TransitionGroup.DEFAULT,
            particles = GlobalParticles.NONE,
            innerBorder = InnerBorder.Companion.defaultBorder(),
            background = null,
            zoomScale = 1f,
        )
    }
}

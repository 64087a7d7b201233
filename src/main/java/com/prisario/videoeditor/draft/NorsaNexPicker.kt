/*
 * Picks the transition for each clip of a themed project from a transition group by cycling
 * through the group's types. Themes listed in pagThemeNames use a shifted order in which clip 0
 * gets no transition, while every other theme cycles starting at clip 0.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.opengl.transition.TransitionType

/** 按主题选择转场 */
object NorsaNexPicker {

    /**
     * 按偏移方式取转场的主题（enumName）：clip 0 无转场，clip i 取 transitions[(i - 1) % len]。
     */
    private val pagThemeNames = setOf(
        "birthday10_pag",
        "thanksgiving3",
        "thanksgiving2",
        "wedding3_pag",
        "teacherday3_pag",
        "celebration4_pag",
        "birthday5_pag"
    )

    @JvmStatic
    fun isPagTheme(theme: ThemeEnum): Boolean =
        pagThemeNames.contains(theme.enumName)

    /** clipIndex 对应 transitions[(clipIndex - 1) % len]，clipIndex 为 0 时无转场。 */
    private fun pickShifted(series: TransitionGroup, clipIndex: Int): TransitionType? {
        // With three types, clip 1 takes types[0], clip 3 takes types[2] and clip 4 wraps back to
        // types[0].
        if (clipIndex == 0 || series == TransitionGroup.NONE || series.types.size == 0) {
            return null
        }
        return series.types[(clipIndex - 1) % series.types.size]
    }

    /** 普通模板 clipIndex 直接循环取 transitions[clipIndex % len]。 */
    private fun pickDirect(series: TransitionGroup, clipIndex: Int): TransitionType? {
        if (series == TransitionGroup.NONE || series.types.size == 0) {
            return null
        }
        // With three types, clip 0 takes types[0] and clip 4 takes types[1].
        return series.types[clipIndex % series.types.size]
    }

    @JvmStatic
    fun pickTransition(theme: ThemeEnum, series: TransitionGroup, clipIndex: Int): TransitionType? =
        if (isPagTheme(theme)) pickShifted(series, clipIndex) else pickDirect(series, clipIndex)
}

/*
 * Turns a theme and its directory into the list of overlay PAG files to draw, each paired with a
 * blend kind. Both public entry points go through collectPags. It gathers specs from the fixed
 * theme table, may add a per-ratio file and a directory probe, then keeps only specs that
 * findExistingPath finds on disk. The tables are read-only, so results vary only with the files
 * present and with AppConfig.pagSuffix at call time.
 */
package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import app.imagecache.AppConfig
import app.util2.FileUtils

/**
 * 解析主题叠加粒子/视效 PAG。
 */
object ThemeParticlePagResolver {

    /**
     * Two blend modes for an overlay; ONE_BG is given to every ratio PAG and to the particle1.pag
     * fallback.
     */
    enum class PagBlendKind {
        NO_BG,
        ONE_BG,
    }

    /**
     * Table entry before lookup: a path relative to the theme directory, possibly without the .pag
     * extension, plus its blend kind.
     */
    private data class PagSpec(
        val relativePath: String,
        val kind: PagBlendKind,
    )

    data class ResolvedThemeParticlePag(
        val absolutePath: String,
        val kind: PagBlendKind,
    ) {
        /**
         * Integer form of the kind: 1 for ONE_BG, 0 for NO_BG.
         */
        val blendFlag: Int
            get() = if (kind == PagBlendKind.ONE_BG) 1 else 0
    }

    private val noBgKind = PagBlendKind.NO_BG
    private val oneBgKind = PagBlendKind.ONE_BG

    /**
     * Listed themes contribute their files in list order. A theme absent from the map starts with
     * an empty list. Only WEDDING_SIX lists two files.
     */
    private val themeToPags: Map<ThemeEnum, List<PagSpec>> = mapOf(
        ThemeEnum.WEDDING_SIX to listOf(
            PagSpec("/heart.pag", noBgKind),
            PagSpec("/shine.pag", noBgKind),
        ),
        ThemeEnum.WEDDING_SEVEN to listOf(PagSpec("/particle.pag", oneBgKind)),
        ThemeEnum.VALENTINE_ELEVEN to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.VALENTINE_TWELVE to listOf(PagSpec("/p.pag", oneBgKind)),
        ThemeEnum.GREETING_11 to listOf(PagSpec("/particle", noBgKind)),
        ThemeEnum.LOVE_EIGHT to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.WEDDING_EIGHT to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.TRAVEL_FOURTEEN to listOf(PagSpec("/travel14_particle", oneBgKind)),
        ThemeEnum.CHRISTMAS_0 to listOf(PagSpec("/christmas0_particle.pag", noBgKind)),
        ThemeEnum.CHRISTMAS_1 to listOf(PagSpec("/christmas1.pag", oneBgKind)),
        ThemeEnum.CHRISTMAS_2 to listOf(PagSpec("/christmas2.pag", oneBgKind)),
        ThemeEnum.CHRISTMAS_3 to listOf(PagSpec("/christmas3_pag", oneBgKind)),
        ThemeEnum.CHRISTMAS_6 to listOf(PagSpec("/christmas6_pag1", oneBgKind)),
        ThemeEnum.CHRISTMAS_7 to listOf(PagSpec("/particle.pag", oneBgKind)),
        ThemeEnum.CHRISTMAS_10 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.CHRISTMAS_14 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.CHRISTMAS_15 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.CHRISTMAS_21 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.NEWYEAR_0 to listOf(PagSpec("/newyaer0_fireworks.pag", oneBgKind)),
        ThemeEnum.NEWYEAR_2 to listOf(PagSpec("/newyear2.pag", oneBgKind)),
        ThemeEnum.NEWYEAR_4 to listOf(PagSpec("/particle.pag", oneBgKind)),
        ThemeEnum.NEWYEAR_9 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.NEWYEAR_11 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.DAILY_0 to listOf(PagSpec("/pag", oneBgKind)),
        ThemeEnum.DAILY_11 to listOf(PagSpec("/particle", noBgKind)),
        ThemeEnum.HOLIDAY_TWENTYFOUR to listOf(PagSpec("/holiday24.pag", noBgKind)),
        ThemeEnum.HOLIDAY_THIRTYONE to listOf(PagSpec("/holiday31.pag", noBgKind)),
        ThemeEnum.HOLIDAY_THIRTYTHREE to listOf(PagSpec("/holiday33.pag", noBgKind)),
        ThemeEnum.FOOD_0 to listOf(PagSpec("/food0_particle", noBgKind)),
        ThemeEnum.SPORT_0 to listOf(PagSpec("/effect.pag", oneBgKind)),
        ThemeEnum.SPORT_9 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.HALLOWEEN_0 to listOf(PagSpec("/particle", oneBgKind)),
        ThemeEnum.HALLOWEEN_2 to listOf(PagSpec("/particle", noBgKind)),
        ThemeEnum.HALLOWEEN_8 to listOf(PagSpec("/particle", noBgKind)),
        ThemeEnum.CHILDRENDAY_11 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.EASTER4 to listOf(PagSpec("/particle.pag", noBgKind)),
        ThemeEnum.MOTHERDAY_21 to listOf(PagSpec("/particle.pag", noBgKind)),
    )

    /** 这些主题按画面比例额外叠加主题目录内的 169/43/34/916/11.pag */
    private val themesWithRatioParticle: Set<ThemeEnum> = setOf(
        ThemeEnum.NEWYEAR_6, ThemeEnum.NEWYEAR_12, ThemeEnum.VALENTINE21,
        ThemeEnum.EASTER3, ThemeEnum.HOLI15, ThemeEnum.CHRISTMAS_17,
    )

    /**
     * Checks particle.pag before particle1.pag and returns at most one spec, so a directory
     * holding both yields only particle.pag with NO_BG.
     */
    private fun findFallbackPags(themeDir: String): List<PagSpec> {
        return when {
            FileUtils.exists("$themeDir/particle.pag") -> listOf(PagSpec("/particle.pag", noBgKind))
            FileUtils.exists("$themeDir/particle1.pag") -> listOf(PagSpec("/particle1.pag", oneBgKind))
            else -> emptyList()
        }
    }

    /**
     * Ratios are grouped by orientation, so 16:9 and 2:1 share one file, and 4:3 and 3:2 share
     * another; a null or unlisted ratio gives null and no ratio PAG is added.
     */
    private fun ratioPagPath(type: RatioType?): String? = when (type) {
        RatioType._16_9, RatioType._2_1 -> "/169.pag"
        RatioType._4_3, RatioType._3_2 -> "/43.pag"
        RatioType._3_4, RatioType._2_3 -> "/34.pag"
        RatioType._9_16, RatioType._1_2 -> "/916.pag"
        RatioType._1_1 -> "/11.pag"
        else -> null
    }

    /**
     * @param themePath 主题目录路径，为空时返回空列表
     * @param ratio 当前画面比例，用于查找 169/43 等比例 PAG
     */
    @JvmStatic
    fun resolve(themeEnum: ThemeEnum, themePath: String, ratio: RatioType?): List<ResolvedThemeParticlePag> =
        collectPags(themeEnum, themePath, ratio, includeRatio = true)

    /**
     * 不加入比例 PAG，也不查找默认粒子 PAG，仅解析映射表中登记的 PAG。
     */
    @JvmStatic
    fun resolveWithoutRatio(themeEnum: ThemeEnum, themePath: String): List<ResolvedThemeParticlePag> =
        collectPags(themeEnum, themePath, null, includeRatio = false)

    private fun collectPags(
        themeEnum: ThemeEnum,
        themePath: String,
        ratio: RatioType?,
        includeRatio: Boolean,
    ): List<ResolvedThemeParticlePag> {
        // With an empty path the candidates would become bare paths such as "/particle.pag" at the
        // filesystem root, so resolution stops here.
        if (themePath.isEmpty()) {
            return emptyList()
        }
        // The whole theme path is used as the directory, so "a/b/theme3" checks
        // "a/b/theme3/particle.pag".
        val themeDir = themePath
        val pags = buildList {
            themeToPags[themeEnum]?.let { addAll(it) }

            if (includeRatio) {
                if (themeEnum in themesWithRatioParticle) {
                    ratioPagPath(ratio)?.let { add(PagSpec(it, oneBgKind)) }
                }
                // The fallback runs only when neither the table nor the ratio step produced a spec
                // and the theme's index is above zero. For example, a theme in neither set with
                // index 5 probes the directory for particle.pag.
                if (isEmpty() && themeEnum.index > 0) {
                    addAll(findFallbackPags(themeDir))
                }
            }
        }

        // A spec whose file matches no candidate is dropped silently, so the result can be shorter
        // than the spec list, or empty.
        return pags.mapNotNull { spec ->
            findExistingPath(themeDir, spec.relativePath)?.let { abs ->
                ResolvedThemeParticlePag(abs, spec.kind)
            }
        }
    }

    /** 依次尝试原路径、去掉 .pag、补上 .pag 及带后缀的候选路径，返回第一个存在的文件 */
    private fun findExistingPath(themeDir: String, relativePath: String): String? {
        val rel = if (relativePath.startsWith("/")) relativePath else "/$relativePath"
        // substringBeforeLast returns the whole string when ".pag" is absent. So "/particle" gives
        // base "/particle", and the candidates become dir/particle and then dir/particle.pag, with
        // the duplicate collapsed by the set.
        val base = rel.substringBeforeLast(".pag")
        val suffix = AppConfig.pagSuffix ?: ""
        // The linked set's insertion order sets priority: for "/heart.pag" it tries dir/heart.pag,
        // then dir/heart, and the third entry is a duplicate.
        val candidates = linkedSetOf(
            "$themeDir$rel",
            "$themeDir$base",
            "$themeDir$base.pag",
        )
        // Suffixed variants are tried only after every unsuffixed candidate, so an exact file wins
        // over a suffixed one.
        if (suffix.isNotEmpty()) {
            candidates.add("$themeDir${base}${suffix}")
            candidates.add("$themeDir$rel${suffix}")
        }
        return candidates.firstOrNull { FileUtils.exists(it) }
    }
}

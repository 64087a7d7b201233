/*
 * Picks which PAG files under a theme directory get composited, using theme-specific naming rules
 * tried in a fixed priority order, with the caller's scanned paths as the last fallback. filter
 * tries these rules in turn: the childrenday2 ratio files, the birthday5 3:4 set, the
 * double-underscore ratio names, a fixed single file and then the ratio-stem file. The first rule
 * that yields a non-empty list wins, except the double-underscore branch, which returns its result
 * even when empty. Every candidate is checked with File.exists, so the result depends on what is
 * on disk at call time.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import java.io.File

/**
 * 按主题与画面比例微调主题目录下 PAG 的实际合成路径（特例命名）。
 */
object ThemePagPathFilter {

    /**
     * paths is the caller's list of PAG files found under themePath; it is returned unchanged when
     * no rule or name list applies to the theme.
     */
    fun filter(themeEnum: ThemeEnum, themePath: String, ratioType: RatioType, paths: List<String>): List<String> {
        // An empty theme directory yields nothing, even when paths is non-empty.
        if (themePath.isEmpty()) {
            return emptyList()
        }
        if (themeEnum.isChildrenday2Pag()) {
            val resolved = resolveChildrenday2Paths(themePath, ratioType)
            if (resolved.isNotEmpty()) {
                return resolved
            }
        }
        // A null result means the theme or ratio does not match, or no file was found, so the
        // later rules still run.
        resolveBirthday5TypoPaths(themeEnum, themePath, ratioType)?.let { return it }
        // This branch has no fallback: an empty list is returned as is and the later rules are
        // skipped.
        if (themeEnum.isDoubleUnderscoreRatioTheme()) {
            return resolveDoubleUnderscorePaths(themeEnum, themePath, ratioType)
        }
        resolveFixedPathTheme(themeEnum, themePath)?.let { if (it.isNotEmpty()) return it }
        if (themeEnum.isRatioStemTheme()) {
            val resolved = resolveRatioStemPaths(themePath, ratioType, themeEnum.ratioType)
            if (resolved.isNotEmpty()) {
                return resolved
            }
        }

        // Themes without a fixed name list get the scanned paths untouched.
        val names = specialFileNames(themeEnum) ?: return paths
        val wanted = names.toHashSet()
        // Only the file name is compared, so a scanned file matches wherever it sits below
        // themePath.
        val fromWalk = paths.filter { wanted.contains(File(it).name) }
        if (fromWalk.isNotEmpty()) {
            return fromWalk
        }
        // When the scan missed them, the listed names are looked up directly under themePath, in
        // list order, and only the ones that exist are kept.
        return names.map { "$themePath/$it" }.filter { File(it).exists() }
    }

    private fun specialFileNames(theme: ThemeEnum): List<String>? =
        when (theme.enumName) {
            "newyear4" -> listOf("1.pag", "2.pag")
            "motherday27" -> listOf("1.pag", "2.pag")
            "travel37" -> listOf("1.pag", "2.pag", "3.pag")
            "valentine20" -> listOf("1.pag", "2.pag", "3.pag", "4.pag", "5.pag")
            else -> null
        }

    /**
     * Returns null for all other themes; a name given without .pag, as for halloween2, is also
     * tried with .pag appended.
     */
    private fun resolveFixedPathTheme(theme: ThemeEnum, themePath: String): List<String>? =
        when (theme.enumName) {
            "halloween5" -> firstExisting(themePath, "/916.pag")
            "halloween2" -> firstExisting(themePath, "/border")
            "christmas11" -> firstExisting(themePath, "/border.pag")
            else -> null
        }

    /**
     * Tries the video ratio first and then the theme's own ratio, and returns at most one path.
     * For example, _9_16 checks root/916 before root/916.pag.
     */
    private fun resolveRatioStemPaths(themePath: String, videoRatio: RatioType, themInfoRatio: RatioType?): List<String> {
        ratioStemCandidates(themePath, videoRatio).firstOrNull { File(it).exists() }
            ?.let { return listOf(it) }
        if (themInfoRatio != null && themInfoRatio != videoRatio) {
            return ratioStemCandidates(themePath, themInfoRatio).filter { File(it).exists() }.take(1)
        }
        return emptyList()
    }

    private fun ratioStemCandidates(themePath: String, videoRatio: RatioType): List<String> {
        val base = ratioStemName(videoRatio) ?: return emptyList()
        val root = themePath.trimEnd('/')
        return listOf("$root/$base", "$root/$base.pag")
    }

    /**
     * Ratios are grouped in pairs onto one stem, and any ratio not listed here falls back to "11".
     */
    private fun ratioStemName(videoRatio: RatioType): String? =
        when (videoRatio) {
            RatioType._4_3, RatioType._3_2 -> "43"
            RatioType._16_9, RatioType._2_1 -> "169"
            RatioType._9_16, RatioType._1_2 -> "916"
            RatioType._3_4, RatioType._2_3 -> "34"
            else -> "11"
        }

    private fun resolveDoubleUnderscorePaths(theme: ThemeEnum, themePath: String, videoRatio: RatioType): List<String> {
        val primary = doubleUnderscoreCandidates(theme, themePath, videoRatio).filter { File(it).exists() }
        if (primary.isNotEmpty()) {
            return primary
        }
        // The lookup is not repeated when the theme has no ratio or its ratio equals the video's.
        val themeRatio = theme.ratioType ?: return emptyList()
        if (themeRatio == videoRatio) {
            return emptyList()
        }
        return doubleUnderscoreCandidates(theme, themePath, themeRatio).filter { File(it).exists() }
    }

    /**
     * Colons in the ratio name become underscores. With index 3 the candidates are 1__<token>.pag,
     * 2__<token>.pag and 3__<token>.pag, and an index of 0 or below still gives the single id 1.
     */
    private fun doubleUnderscoreCandidates(theme: ThemeEnum, themePath: String, ratio: RatioType): List<String> {
        val ratioToken = ratio.getName().replace(":", "_")
        return (1..theme.index.coerceAtLeast(1)).map { id ->
            "$themePath/${id}__${ratioToken}.pag"
        }
    }

    /**
     * Tries the fragment as given, then without .pag, then with .pag, and keeps only the first
     * that exists. For example, "/916.pag" checks root/916.pag, then root/916, then root/916.pag.
     */
    private fun firstExisting(themePath: String, pathOrFragment: String): List<String> {
        val pathWithSlash = if (pathOrFragment.startsWith("/")) pathOrFragment else "/$pathOrFragment"
        val root = themePath.trimEnd('/')
        val stem = pathWithSlash.removeSuffix(".pag")
        return listOf(root + pathWithSlash, root + stem, "$root${stem}.pag").filter { File(it).exists() }.take(1)
    }

    /**
     * Each id from 1 to index contributes at most one file and missing ids are skipped, so the
     * list can be shorter than index. An empty result becomes null, which lets filter continue to
     * the next rule.
     */
    private fun resolveBirthday5TypoPaths(theme: ThemeEnum, themePath: String, videoRatio: RatioType): List<String>? {
        if (theme.enumName != "birthday5_pag") {
            return null
        }
        val rs = videoRatio.getName().replace(":", "")
        if (rs != "34") {
            return null
        }
        val out = ArrayList<String>()
        for (id in (1..theme.index.coerceAtLeast(1))) {
            var resolved: String? = null
            firstExisting(themePath, "/${id}_34.pag").firstOrNull()?.let { resolved = it }
            // 第 3 个文件的资源名误写为 "3_.34.pag"
            if (resolved == null && id == 3) {
                firstExisting(themePath, "/3_.34.pag").firstOrNull()?.let { resolved = it }
            }
            resolved?.let { out.add(it) }
        }
        return out.takeIf { it.isNotEmpty() }
    }

    private fun ThemeEnum.isChildrenday2Pag(): Boolean =
        enumName == "childrenday2_pag" || enumName == "childrenday2"

    private fun resolveChildrenday2Paths(themePath: String, videoRatio: RatioType): List<String> {
        val rt = videoRatio.getName().replace(":", "")
        val out = ArrayList<String>()
        // The order 1, 2, 3, 0 yields files 2_, 3_, 4_ and then 1_ for the ratio, so the first
        // file is placed last and missing ones are skipped.
        for (suffixIndex in listOf(1, 2, 3, 0)) {
            origFile(themePath, rt, suffixIndex)?.let { out.add(it) }
        }
        return out
    }

    private fun origFile(themePath: String, rt: String, childIndex: Int): String? =
        firstExisting(themePath, "/${childIndex + 1}_$rt.pag").firstOrNull()

    /**
     * Themes whose PAG is a single file or directory named by ratio stem.
     */
    private fun ThemeEnum.isRatioStemTheme(): Boolean =
        when (enumName) {
            "greeting11", "greeting12", "greeting13", "greeting14", "childrenday0", "halloween10", "halloween7",
            "halloween8", "baby4", "baby4_pag",
            -> true
            else -> false
        }

    private fun ThemeEnum.isDoubleUnderscoreRatioTheme(): Boolean =
        when (enumName) {
            "thanksgiving2", "thanksgiving3", "halloween12", "halloween13" -> true
            else -> false
        }
}

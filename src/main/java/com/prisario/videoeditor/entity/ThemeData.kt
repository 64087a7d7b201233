/*
 * Holds one theme's asset paths, preview settings and flags, and picks a locale's display name
 * from translate.
 */
package com.prisario.videoeditor.entity

import java.util.Locale

/**
 * translate: 语言翻译，键为语言代码，没有对应语言时使用英文名称
 */
data class ThemeData(
    val name: String,
    val item: Int,
    val path: String,
    val musicPath: String,
    val particle: String?,
    val transitions: String?,
    val ratio: String?,
    var previewRatio: String?,
    var previewPath: String,
    var pagPreviewPath: String?,
    var pagDetailPath: String?,

    var vip: Boolean?,
    val translate: Map<String, String>,
    var version: Int?,

    var animType: Int = 0,
    val useMusicDuration: Boolean? = null,
    val musicBeatData: String? = null,
) {
    fun getPreviewName(locale: Locale): String {
        return if (locale.language == "zh") {
            // Chinese in CN or SG reads key zh; other regions such as TW read zh-HK, with no
            // English fallback.
            if (locale.country == "CN" || locale.country == "SG") {
                translate["zh"] ?: ""
            } else {
                translate["zh-HK"] ?: ""
            }
        } else {
            // Other languages try their own code, then en, then an empty string.
            translate[locale.language] ?: translate["en"] ?: ""
        }
    }
}

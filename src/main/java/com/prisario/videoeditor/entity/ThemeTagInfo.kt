/*
 * Plain holder for theme tagging: the theme names under each tag, plus the recommended, banner and
 * recommended-tag theme lists.
 */
package com.prisario.videoeditor.entity

import java.util.LinkedHashMap

class ThemeTagInfo(
    /** 每个 tag 对应的主题列表 */
    val data: Map<String, List<String>> = emptyMap(),
    /** 推荐主题列表 */
    val recommend: List<String> = emptyList(),
    /** 轮播主题列表 */
    val bannerTheme: LinkedHashMap<String, BannerThemeInfo> = LinkedHashMap(),
    /** 推荐tag中的主题列表 */
    val recommendTheme: List<String> = emptyList()
)

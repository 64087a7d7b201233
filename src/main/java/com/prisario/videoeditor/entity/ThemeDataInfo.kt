/*
 * Groups themes under category keys, with badge and category-name data.
 */
package com.prisario.videoeditor.entity

import app.util.ListUtils
import up.MapFactory

/**
 * data keeps its categories in insertion order.
 */
class ThemeDataInfo(
    val data: LinkedHashMap<String, List<ThemeData>>,
    val badgeCategories: List<String> = ListUtils.emptyList(),
    val badgeEndDate: String? = null,
    val categoryTranslate: Map<String, Map<String, String>> = MapFactory.emptyMap()
) {

}

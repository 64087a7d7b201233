package com.prisario.videoeditor.theme.manager

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

/**
 * Maps the filter types stored in drafts to the type a clip filter is rebuilt from. A "Popular"
 * twin (PopularAdore, PopularBleach, ...) shares its base filter's name and label (see
 * FilterManager.getFilterName), so it is rebuilt as that base type; types without a base are used
 * as they are (they are not in the map).
 */
object FilterTypeMapper {
    private const val TWIN_PREFIX = "Popular"

    private val mapping: Map<MagicFilterType, MagicFilterType> by lazy {
        val byName = MagicFilterType.values().associateBy { it.name }
        MagicFilterType.values()
            .filter { it.name.startsWith(TWIN_PREFIX) }
            .mapNotNull { twin -> byName[twin.name.removePrefix(TWIN_PREFIX)]?.let { base -> twin to base } }
            .toMap()
    }

    @JvmStatic
    fun getTypeMap(): Map<MagicFilterType, MagicFilterType> = mapping
}

package app.filter.mapping

import app.filter.adjust.CurveFilter
import app.filter.adjust.ParameterizedFilter
import app.filter.adjust.ValueAdjustFilter
import app.gl.filter.BaseGlFilter
import com.example.libvideoglsdk.entity.VAdjustFilterInfo
import com.example.libvideoglsdk.entity.VfilterInfo
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

/**
 * Turns a clip's filters into the structs the native renderer takes: its look filter into a
 * [VfilterInfo], its adjust filters (brightness, contrast, ..., curves) into [VAdjustFilterInfo]s.
 */
object FilterInfoMapper {

    /** The "no look filter" entry for clip [index]. */
    @JvmStatic
    fun emptyFilterInfo(index: Int): VfilterInfo = VfilterInfo().apply {
        this.index = index
        imageIndex = index
        filterType = MagicFilterType.NONE.ordinal
    }

    /**
     * The look filter [type] of clip [index] at [strength] (0..1). [resourcePath] is the filter's
     * downloaded file: a PAG file is played as the filter, any other file (a lookup image) is the
     * filter's texture. NONE gives null.
     */
    @JvmStatic
    fun buildFilterInfo(type: MagicFilterType, resourcePath: String?, index: Int, strength: Float): VfilterInfo? {
        if (type == MagicFilterType.NONE) return null
        return VfilterInfo().apply {
            this.index = index
            imageIndex = index
            filterId = type.name
            filterType = type.ordinal
            this.strength = strength
            if (!resourcePath.isNullOrEmpty()) {
                if (resourcePath.endsWith(".pag", ignoreCase = true)) {
                    filterpagpath = resourcePath
                } else {
                    auxTexturePaths = arrayOf(resourcePath)
                }
            }
        }
    }

    /**
     * One entry per adjust filter of clip [index], in list order: progress filters send their
     * progress as 0..1, a curve filter sends its white, red, green and blue levels one after the
     * other. Null gives an empty list.
     */
    @JvmStatic
    fun toAdjustInfos(filters: List<BaseGlFilter>?, index: Int): ArrayList<VAdjustFilterInfo> {
        val infos = ArrayList<VAdjustFilterInfo>()
        filters?.forEach { filter ->
            val info = VAdjustFilterInfo(index, filter.filterType.ordinal, filter.strength)
            when (filter) {
                is ValueAdjustFilter -> info.value = filter.progress / 100f
                is ParameterizedFilter -> info.value = filter.progress / 100f
                is CurveFilter -> info.curve =
                    filter.whiteLevels + filter.redLevels + filter.greenLevels + filter.blueLevels
            }
            infos.add(info)
        }
        return infos
    }
}

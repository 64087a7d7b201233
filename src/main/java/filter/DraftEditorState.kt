package filter

import com.example.libvideoglsdk.entity.VfilterInfo
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

/**
 * Turns the editor's filter choice for one clip (a [MagicFilterType], the path of its downloaded
 * material, the clip index and the strength) into the [VfilterInfo] the renderer takes.
 */
object DraftEditorState {

    /** Null when there is no filter type; otherwise the info for clip [which]. */
    @JvmStatic
    fun buildFilterInfo(filter: MagicFilterType?, path: String?, which: Int, strength: Float): VfilterInfo? {
        if (filter == null) return null
        val info = VfilterInfo()
        info.imageIndex = which
        info.filterId = filter.name
        info.filterType = filter.ordinal
        info.strength = strength
        if (filter != MagicFilterType.NONE && !path.isNullOrEmpty()) {
            // A PAG look is played by the PAG layer; any other material is a texture the shader samples.
            if (path.endsWith(".pag", ignoreCase = true)) {
                info.filterpagpath = path
            } else {
                info.auxTexturePaths = arrayOf(path)
            }
        }
        return info
    }

    /** "No filter" for clip [which], at full strength. */
    @JvmStatic
    fun defaultFilterInfo(which: Int): VfilterInfo {
        val info = VfilterInfo()
        info.imageIndex = which
        info.filterId = MagicFilterType.NONE.name
        info.filterType = MagicFilterType.NONE.ordinal
        info.strength = 1.0f
        return info
    }
}

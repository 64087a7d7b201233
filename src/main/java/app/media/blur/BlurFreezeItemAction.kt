/*
 * Gives the blur-freeze effect one action class and one GlFilter driven by the item's first
 * dynamic bitmap. bindFilter builds the filter list, and updateFilter later refreshes the filter
 * at index 0, so bindFilter has to run first for an update to reach a filter.
 */
package app.media.blur

import app.util.ListUtils
import app.theme.render.ActionFactory
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurFreezeAction

class BlurFreezeItemAction : ActionFactory.ActionListProvider() {

    companion object {
        /**
         * The list is built once and shared by every instance.
         */
        private val actionClasses: List<Class<*>> =
            ListUtils.singletonList(EmptyBlurFreezeAction::class.java)
    }

    override fun getActions(): List<Class<*>> {
        return BlurFreezeItemAction.actionClasses
    }

    /**
     * A null item leaves the current filters as they were. Otherwise the list is replaced by one
     * GlFilter fed with the first dynamic bitmap, when the item has one.
     */
    override fun bindFilter(item: MediaItem?, actionIndex: Int) {
        item?.let {
            filters = mutableListOf()
            val actionA = GlFilter()
            if (item.dynamicMitmaps != null && item.dynamicMitmaps.size > 0) {
                actionA.setBitmaps(item.dynamicMitmaps[0])
            }
            filters.add(actionA)
        }
    }

    override fun updateFilter(
        trackIndex: Int,
        clipIndex: Int,
        actionIndex: Int,
        item: MediaItem?
    ) {
        item?.let {
            filters?.let {
                (filters[0] as GlFilter?)?.run {
                    if (item.dynamicMitmaps != null && item.dynamicMitmaps.size > 0) {
                        setBitmaps(
                            item.dynamicMitmaps[0],
                        )
                        adjustScalingByCube(pos)
                    }
                }

            }
        }
    }
}

/*
 * Draws two filter items from a single stage. createAction gives each media item a WidgetDrawer.
 * When its widget is drawn, the drawer renders filter item 0 for action index 0 and filter item 1
 * for any other index, both at the time last stored by onFrame. When filter item 0 is bound, its
 * particle player gets that item's matrix for the current view size.
 */
package app.theme.particle3

import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.FilterItem
import com.prisario.mediasdk.module.opengl.theme.action.ActionBase
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import app.theme.render.BaseThemeRenderer

class ParticleWidgetTheme : BaseThemeRenderer() {
    override fun createBitmapEntities(): List<BitmapEntity> {
        return listOf(
            BitmapEntity.create(),
            BitmapEntity.create(),
        )
    }

    override fun onFilterBound(index: Int, filterItem: FilterItem?) {
        super.onFilterBound(index, filterItem)
        if (filterItem != null && index == 0) {
            // The !! requires filter item 0 to carry a particle; other indices are not touched.
            filterItem.getParticle()!!.getPlayer().setMatrix(filterItem.getMatrix(viewWidth, viewHeight))
        }
    }

    override fun getStageCount(): Int {
        return 1
    }

    var progress = 0
        private set

    override fun onFrame(y: Int) {
        // Only the time is recorded here; WidgetDrawer reads it later when it draws.
        this.progress = y
    }

    override fun onSeek(seekTime: Int) {
    }

    override fun createAction(mediaItem: MediaItem, actionIndex: Int, firstDuration: Int, maxDuration: Int): ThemeAction? {
        return WidgetDrawer(actionIndex)
    }


    inner class WidgetDrawer(private val index: Int) : ActionBase() {
        override fun drawWiget() {
            super.drawWiget()
            // A null list draws nothing, and a null entry in it is skipped.
            val filterList: List<FilterItem?>? = filterItems
            if (filterList != null) {
                if (index == 0) {
                    filterList.get(0)?.drawFrame(progress)
                } else {
                    filterList.get(1)?.drawFrame(progress)
                }
            }
        }
    }
}

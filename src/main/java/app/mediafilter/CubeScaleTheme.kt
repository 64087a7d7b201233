/*
 * Sets up a centre-expand theme that shows the first bitmap as one entity over the theme's
 * duration and draws the second bitmap through an ImageOriginFilter. Each layer's actions are
 * slowed when an item starts. On layout, the first target's corners are pushed down before a cube
 * scaling is applied. The filter is created lazily in initFilter or prepareBitmaps, and onLayout
 * dereferences it with !!, so one of those must run before layout.
 */
package app.mediafilter

import android.graphics.Bitmap
import app.effect2.CenterExpandTheme
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.ImageOriginFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class CubeScaleTheme : CenterExpandTheme() {
    override fun onItemStart(index: Int, mediaItem: MediaItem) {
        // Items wrap around the layers: with layerCount 4, item 6 uses the actions of layer 2.
        val mediaIndex = index % layerCount

        // If this group is null, the loop is skipped and no speed changes.
        val list = actionGroups[mediaIndex] as ArrayList<Action>?
        list?.forEach {
            it.setSpeed(0.2f)
        }
    }

    override fun getPlaceholder(position: Int): BitmapEntity? {
        return null
    }

    override fun prepareBitmaps(widgetMipmaps: MutableList<Bitmap>): Boolean {
        // The list needs at least two bitmaps: index 0 becomes an entity from time 0 to duration,
        // and index 1 feeds the filter.
        BitmapEntity(0, duration).apply {
            this.bitmap = widgetMipmaps[0]
            addEntity(this)
        }
        if (filter == null) {
            filter = ImageOriginFilter()
        }
        (filter as ImageOriginFilter).init(widgetMipmaps[1], width, height)
        return false
    }

    override fun applyWidgetTime(
        filterIndex: Int,
        widgetTimeExample: ActionTarget2
    ) {
    }

    override fun onLayout(actionIndex: Int, left: Int, top: Int, right: Int, bottom: Int, playWidth: Int) {
        super.onLayout(actionIndex, left, top, right, bottom, playWidth)
        filter!!.onSizeChanged(top, right)
        // The array holds four x,y pairs, so indices 1, 3, 5 and 7 are the y values shifted below.
        val floatArray = targets[0].computeTransform(ORIENTATION.TOP, 0f, 1.25f)
        // Shift the y coordinate of each of the four corners by 0.1
        floatArray[1] += 0.1f
        floatArray[3] += 0.1f
        floatArray[5] += 0.1f
        floatArray[7] += 0.1f

        targets[0].adjustScalingByCube(floatArray)
    }


    override fun initFilter() {
        if (filter == null) {
            filter = ImageOriginFilter().apply {
                create()
            }
        }
    }
}

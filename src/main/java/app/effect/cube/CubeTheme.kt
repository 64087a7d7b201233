/*
 * Shows one 9800 ms entity with one of three bitmaps, chosen by the view's aspect ratio, and swaps
 * the bitmap when the view size changes. onBitmapsLoaded keeps loaded bitmaps 1 to 3, creates the
 * entity and attaches a size listener that calls onCubeSizeChanged. At position 1, onActionReady
 * derives a cube centre from one scaling call, rescales the target and adds a repeating move
 * action around that centre.
 */
package app.effect.cube

import android.graphics.Bitmap
import app.theme.bitmap.BitmapTheme
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.filter.GlEffect
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveOptions

class CubeTheme : BitmapTheme() {
    companion object {
        // Swaps in the bitmap matching the current aspect ratio: 1 narrow, 2 wide, 0 square
        private fun onCubeSizeChanged(theme: CubeTheme, width: Int, height: Int) {
            // The width and height parameters are unused; the choice comes from the theme's view
            // size, so 1920x1080 picks index 2.
            val index = if (theme.viewWidth < theme.viewHeight) 1 else if (theme.viewWidth > theme.viewHeight) 2 else 0
            val bitmap = theme.bitmaps[index]
            // Assumes the first action target is an ActionTarget2 whose entity holds the swapped
            // bitmap.
            with(theme.actionTargets[0] as ActionTarget2) {
                getEntity().setBitmap(bitmap)
                resetTexture()
                refresh()
            }
        }
    }

    /**
     * After loading, this holds the loaded list's items 1, 2 and 3, in the square, narrow, wide
     * order that the index choice expects.
     */
    private val bitmaps = ArrayList<Bitmap>(3)
    protected override fun createEntity(index: Int): BitmapEntity? {
        return if (index == 0) {
            // Only index 0 gets an entity, and its 9800 span matches getDuration.
            BitmapEntity(0, 0, 9800, 0, 9800)
        } else null
    }

    protected override fun onBitmapsLoaded(bitmaps: MutableList<Bitmap>?): Boolean {
        // subList(1, 4) needs at least four bitmaps and skips the first; a shorter list throws.
        this.bitmaps.addAll(bitmaps!!.subList(1, 4))
        val entity = BitmapEntity(0, 9800, 0, 0, 9800)
        val index = if (viewWidth < viewHeight) 1 else if (viewWidth > viewHeight) 2 else 0
        entity.setBitmap(this.bitmaps[index])
        addEntity(entity).setOnSizeChangedListener { width, height -> onCubeSizeChanged(this, width, height) }
        return false
    }

    protected override fun onActionReady(position: Int, target: ActionTarget?) {
        when (position) {
            1 -> {
                // The first scaling (0.35/2 narrow, 0.25/5 wide, 0.3/4 square) only produces the
                // points passed to getCubeCenter.
                val ctp: FloatArray = if (viewWidth < viewHeight) {
                    target!!.adjustScaling(0f, 0.35f, 2f)
                } else if (viewWidth > viewHeight) {
                    target!!.adjustScaling(0f, 0.25f, 5f)
                } else {
                    target!!.adjustScaling(0f, 0.3f, 4f)
                }
                val center = GlEffect.getCubeCenter(ctp)
                // The second scaling uses a middle argument of 0 and factors of 2, 4 or 3; this is
                // the scaling the target keeps.
                if (viewWidth < viewHeight) {
                    target.adjustScaling(0f, 0f, 2f)
                } else if (viewWidth > viewHeight) {
                    target.adjustScaling(0f, 0f, 4f)
                } else {
                    target.adjustScaling(0f, 0f, 3f)
                }
                (target as ActionTarget2).addAction(MoveActionBuilder(9800).setCenter(center).setScale(1f, 1.1f)
                    .setOptions(MoveOptions(1000, false, true, false, false)).setRepeat(true))
            }
        }
    }

    protected override fun getDuration(): Int {
        return 9800
    }
}

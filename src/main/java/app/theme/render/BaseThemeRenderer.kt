/*
 * Gives a ThemeRendererBase do-nothing defaults: no mipmaps, no widget grid, no theme actions, and
 * empty step and bind hooks, so a subclass overrides only what it needs. Frames reach the parent
 * only while isEnabled() is true. drawFilters draws each entry of filterItems, when that list is
 * set, at the given index. The duration table holds three equal triples read once at construction.
 */
package app.theme.render

import android.graphics.Bitmap
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import app.util.ListUtils

abstract class BaseThemeRenderer : ThemeRendererBase() {
   private var enabled = false
   private val durationTriples: Array<Triple<*, *, *>> = arrayOf(
      Triple(getDurationStart(), getDurationMiddle(), getDurationEnd()),
      Triple(getDurationStart(), getDurationMiddle(), getDurationEnd()),
      Triple(getDurationStart(), getDurationMiddle(), getDurationEnd())
   )
   override fun getDurationTriples() = durationTriples
   override fun isSupported() = true
   override fun onStep(screenSize: Int, gridSize: Int, controlPointIndex: Int) {

   }
   override fun getMipmapList(): List<Bitmap> = mutableListOf<Bitmap>()
   override fun setMipmaps(mimaps: List<Any>) {  }
   override fun getTriplesGrid(): Array<Array<Triple<*, *, *>>> = arrayOf()
   override fun getThemeActions(): List<Any> = ListUtils.emptyList()


   override fun onWidgetBound(
      index: Int, screenSize: Int, widget: ActionFrame, controlPointIndex: Int, amplitudeSumFrameIndex: Int
   ) {}

   override fun onFrame(frameIndex: Int) {
      // The default isEnabled reads a field that starts false, so by default no frame reaches
      // super.onFrame.
      if (isEnabled()) {
         super.onFrame(frameIndex)
      }
   }

   open fun isEnabled(): Boolean = enabled

   override fun drawFilters(index: Int) {
      filterItems?.forEach { it.drawFrame(index) }


   }
}

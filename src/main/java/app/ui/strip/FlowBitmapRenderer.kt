/*
 * Draws a row of bitmaps supplied by a flow. `bindFlow` collects the flow in the owner's lifecycle
 * scope. Each emission replaces the bitmap list and invalidates the view, and the view's next draw
 * pass calls `draw`, which places each bitmap in its own slot.
 */
package app.ui.strip

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FlowBitmapRenderer constructor(val view: View) {

    private val paint = Paint()
    private val drawRect = RectF()
    private var bitmaps: List<Bitmap> = emptyList()
    /**
     * Swaps in the whole new list and requests a redraw. No merging happens.
     */
    private val collector: suspend (List<Bitmap>) -> Unit = { data ->

        bitmaps = data
        view.invalidate()
    }

    fun bindFlow(owner: LifecycleOwner, flow: Flow<List<Bitmap>>) {

        // The collection is cancelled when the owner's lifecycle scope ends.
        owner.lifecycleScope.launch {

            flow.collectLatest(collector)
        }
    }

    /**
     * Returns the same lambda, so callers can push lists without a flow.
     */
    fun getCollector() = collector

    // The width is split into this many equal slots
    private val barStep = 10
    private var barWidth = 0

    fun draw(canvas: Canvas, width: Float, height: Float) {

        // The slot width is truncated. For example, a width of 1005 gives 100, so bitmap 2 spans x
        // from 200 to 300. An eleventh bitmap would start at 1000.
        barWidth = (width / barStep).toInt()
        // A recycled bitmap is skipped, and its slot stays blank.
        bitmaps.forEachIndexed { index, bitmap ->
            if (!bitmap.isRecycled) drawRect.set(
                (index * barWidth).toFloat(),
                0f,
                ((index + 1) * barWidth).toFloat(),
                height
            ).also {
                // `drawRect` is reused on every frame. A null source rectangle scales the whole
                // bitmap into the slot.
                canvas.drawBitmap(bitmap, null, drawRect, paint)
            }
        }
    }

    companion object {

        private val SPACING = 10

        fun getSpacing(): Int {

            return SPACING
        }
    }
}

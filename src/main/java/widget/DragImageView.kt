package widget

import android.content.Context
import android.graphics.PointF
import androidx.appcompat.widget.AppCompatImageView

/**
 * The thumbnail that flies to the clip counter when a clip is picked. An ObjectAnimator moves it
 * through the "mPointF" property: the point is the view's position in its parent.
 */
class DragImageView(context: Context) : AppCompatImageView(context) {
    fun setMPointF(point: PointF) {
        x = point.x
        y = point.y
    }
}

package bottom

import android.content.Context
import android.graphics.PointF
import androidx.appcompat.widget.AppCompatImageView

/**
 * The thumbnail that flies from a picked item to the clip strip. The picker animates it with
 * ObjectAnimator on the "mPointF" property; each point moves the view there.
 */
class BottomLoader(context: Context) : AppCompatImageView(context) {

    fun setMPointF(point: PointF) {
        x = point.x
        y = point.y
    }
}

/*
 * Supplies the parts of a toolbar popup: rows go into the container, and the container becomes the
 * window's content. Sizes are given in dp and multiplied by the screen density.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** Builds the rounded vertical list of text rows the toolbar popups show. */
internal object PopupMenus {
    fun container(context: Context): LinearLayout {
        val density = context.resources.displayMetrics.density
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                // 8 dp corners; at density 2 that is 16 px.
                cornerRadius = 8 * density
            }
            val pad = (6 * density).toInt()
            setPadding(0, pad, 0, pad)
        }
    }

    fun row(context: Context, text: CharSequence, selected: Boolean, onClick: View.OnClickListener): TextView {
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // A selected row gets the highlight color and also the selected view state.
            setTextColor(if (selected) 0xFFFF5A5F.toInt() else 0xFF333333.toInt())
            isSelected = selected
            // A minimum width of 140 dp keeps short labels from making the popup narrow.
            minWidth = (140 * density).toInt()
            val h = (16 * density).toInt()
            val v = (10 * density).toInt()
            setPadding(h, v, h, v)
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
            setOnClickListener(onClick)
        }
    }

    /**
     * The fourth argument makes the window focusable, so it takes touches and the back key.
     */
    fun window(content: View): PopupWindow = PopupWindow(
        content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
    ).apply {
        // A transparent background lets the rounded container show through and, with
        // isOutsideTouchable, lets a tap outside close the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        elevation = 8 * content.resources.displayMetrics.density
    }
}

package placeholder

import android.graphics.Color

/** Look of the loading placeholder shown in theme cards: a light grey block. */
object PlaceholderStyle {
    val color: Int = Color.parseColor("#FFE6E6E6")
    const val cornerRadiusDp: Float = 8f
    /** One breathing cycle of the animated placeholder. */
    const val pulseMillis: Long = 1200L
}

package gif

import android.graphics.Bitmap

/** One frame of an animated picture (GIF/WebP): how long it shows (ms) and its bitmap. */
class MitmapFrame(val delay: Int, val bitmap: Bitmap?)

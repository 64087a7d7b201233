package lib.common.base

import android.app.ActivityThread
import com.bumptech.glide.Glide

/** Frees what a screen full of previews leaves in memory when that screen goes away. */
object ResourceManager {

    /** Drops Glide's in-memory bitmaps (the theme previews); the disk cache stays. */
    @JvmStatic
    fun release() {
        val context = ActivityThread.currentApplication() ?: return
        Glide.get(context).clearMemory()
    }
}

package app.editor

import android.graphics.Bitmap
import app.music.PagTemplate

/**
 * A template whose clips are pictures it supplies itself: how many frames a cycle has, how long
 * each lasts, and the pictures. The count and lengths answer the template's own questions.
 */
abstract class DraftEditorBase : PagTemplate() {

    abstract fun frameCount(): Int

    /** Length in ms of frame [index]. */
    abstract fun durationOf(index: Int): Long

    abstract fun loadBitmaps(): List<Bitmap>

    override fun count(): Int = frameCount()

    override fun durationAt(index: Int): Long = durationOf(index)
}

/*
 * Supplies a nine-frame preview, giving per-frame durations and four bitmaps decoded from fixed
 * files under AppConfig.resourceDir.
 */
package app.transition16

import android.graphics.Bitmap
import app.editor.DraftEditorBase
import app.imagecache.AppConfig
import app.util2.BitmapLoader
import java.util.Arrays

class PreviewSequence : DraftEditorBase() {

    override fun frameCount() = 9

    /**
     * Multiples of 9 (0, 9, 18) get 3400, and all other indexes get 800.
     */
    override fun durationOf(index: Int): Long = if (index % 9 == 0) 3400 else 800

    override fun loadBitmaps(): List<Bitmap> = Arrays.asList(
        BitmapLoader.decodeFile("${AppConfig.resourceDir}/916"),
        BitmapLoader.decodeFile("${AppConfig.resourceDir}/169"),
        BitmapLoader.decodeFile("${AppConfig.resourceDir}/11"),
        BitmapLoader.decodeFile("${AppConfig.resourceDir}/text"),
    )
}

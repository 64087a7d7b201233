package com.prisario.videoeditor.utils

import android.graphics.Bitmap
import java.io.File

/** Writes a bitmap into a file (PNG for ".png", JPEG otherwise); false when writing fails. */
object BitmapFileSaver {
    @JvmStatic
    fun save(file: File, bitmap: Bitmap): Boolean = FileUtil.saveBitmap(bitmap, file.absolutePath)
}

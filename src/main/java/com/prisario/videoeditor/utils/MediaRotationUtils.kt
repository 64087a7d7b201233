package com.prisario.videoeditor.utils

import android.media.ExifInterface

/** The rotation a photo is shown with. */
object MediaRotationUtils {
    /**
     * [rotation] when the media store gave one (non-zero), else the rotation in degrees written in
     * the photo's EXIF orientation tag (0 when there is none).
     */
    @JvmStatic
    fun getRotation(path: String?, rotation: Int): Int {
        if (rotation != 0 || path.isNullOrEmpty()) return rotation
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }
}

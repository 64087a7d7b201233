/*
 * Derives a font id: "font/local_3" gives "local_3", and a null path throws.
 */
package com.prisario.videoeditor.utils

import com.prisario.photoeditor.entity.FontEntity

fun FontEntity.getFontFileName(): String {
    val fontPath = fontPath!!
    return fontPath.substringAfter("font/")
}

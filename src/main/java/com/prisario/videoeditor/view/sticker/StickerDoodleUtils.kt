/*
 * Copies a sticker's on-screen placement into a DoodleItem: the top-left of its rotated bounding
 * box, a flip bitmask, the drawing area size, unscaled size, angle and scale.
 */
package com.prisario.videoeditor.view.sticker

import com.prisario.mediasdk.module.entity.DoodleItem
import kotlin.math.cos
import kotlin.math.sin

fun Sticker.bindToDoodle(doodleItem: DoodleItem, stickerView: StickerView) {
    val displayCenter = stickerView.getStickerCenter(this)
    val stickerRotation = currentAngle

    val scaledWidth = (width * currentScale).toInt()
    val scaledHeight = (height * currentScale).toInt()

    // Folds the angle into 0..90 for the bounding-box math: -30 becomes 330, 330 % 180 = 150, and
    // 150 > 90 gives 90 - 60 = 30.
    val normalizedAngle = if (stickerRotation < 0) stickerRotation + 360 else stickerRotation
    val foldAngle = normalizedAngle % 180

    val angle = if (foldAngle > 90) 90 - (foldAngle - 90) else foldAngle

    val sinAngle = sin(Math.toRadians(angle.toDouble()))
    val cosAngle = cos(Math.toRadians(angle.toDouble()))
    // Center minus half the rotated box: for 200x100 scaled at 30°, width is 200·0.866 + 100·0.5 ≈
    // 223.2, so the origin x is center x − 111.6.
    val stickerOriginX = displayCenter.x - (scaledWidth * cosAngle + scaledHeight * sinAngle) / 2
    val stickerOriginY = displayCenter.y - (scaledWidth * sinAngle + scaledHeight * cosAngle) / 2

    // Bitmask: 1 horizontal, 2 vertical, 3 both.
    var flipState = 0
    if (isFlippedHorizontally) {
        flipState += 1
    }
    if (isFlippedVertically) {
        flipState += 2
    }
    doodleItem.setFlipState(flipState)

    // Prefer the anchor size when it is set, else fall back to the view's own size
    var stickerAreaWith = if (stickerView.anchorWidth > 0) stickerView.anchorWidth else stickerView.width
    var stickerAreaHeight = if (stickerView.anchorHeight > 0) stickerView.anchorHeight else stickerView.height

    doodleItem.setRectBound(
        stickerAreaWith.toFloat(),
        stickerAreaHeight.toFloat(),
        stickerOriginX.toFloat(),
        stickerOriginY.toFloat(),
        width,
        height,
        normalizedAngle.toFloat(),
        currentScale
    )
}

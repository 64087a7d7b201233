/*
 * Extension helpers that place a sticker on a StickerView from a saved DoodleItem.
 * applyDoodleTransform turns the saved centre into an offset from the view centre, then attaches,
 * translates, scales and rotates the sticker; applyDoodleTiming copies the show interval and
 * priority.
 */
package com.prisario.videoeditor.view.sticker

import com.prisario.mediasdk.module.entity.DoodleItem

fun StickerView.applyDoodleTransform(target: Sticker, doodleItem: DoodleItem, ignoreSavedScale: Boolean = false) {
    val curScale = if (ignoreSavedScale) 1.0f else doodleItem.scale
    val angle = doodleItem.angle
    val size = doodleItem.rotateWidthHeight
    val viewWidth = anchorWidth.takeIf { it > 0 } ?: width
    val viewHeight = anchorHeight.takeIf { it > 0 } ?: height
    // Ratio of the item's centre to its base size; e.g. tranX 400, width 200, baseW 1000 gives
    // 0.5, which becomes x 0.
    var xRatio = (doodleItem.tranX + size[0] / 2f) / doodleItem.baseW
    var yRatio = (doodleItem.tranY + size[1] / 2f) / doodleItem.baseH
    // Only a centre beyond the base size is remapped against the view and clamped to 0.2–0.8; e.g.
    // ratio 1.2, baseW 1000, viewWidth 1080 gives 1.61, clamped to 0.8, so x is 324.
    if (viewWidth > 0 && xRatio > 1) {
        xRatio = ((xRatio * doodleItem.baseW + viewWidth / 2f) / viewWidth)
        if (xRatio > 0.8f) {
            xRatio = 0.8f
        } else if (xRatio < 0.2f) {
            xRatio = 0.2f
        }
    }
    if (viewHeight > 0 && yRatio > 1) {
        yRatio = ((yRatio * doodleItem.baseH + viewHeight / 2f) / viewHeight)
        if (yRatio > 0.8f) {
            yRatio = 0.8f
        } else if (yRatio < 0.2f) {
            yRatio = 0.2f
        }
    }
    val x = if (viewWidth > 0) (xRatio - 0.5f) * viewWidth else 0f
    val y = if (viewHeight > 0) (yRatio - 0.5f) * viewHeight else 0f
    attachSticker(target)
    translateSticker(target, x, y)
    // Passes the saved scale divided by the current scale on both axes; with ignoreSavedScale the
    // saved scale is taken as 1.
    scaleSticker(target, curScale / target.getCurrentScale(), curScale / target.getCurrentScale())
    rotateSticker(target, angle)
}

fun Sticker.applyDoodleTiming(doodleItem: DoodleItem) {
    val durationInterval = doodleItem.durationInterval
    // A missing interval sets both start and end to 0.
    setStartShowMs((durationInterval?.startDuration ?: 0).toLong())
    setEndShowMs((durationInterval?.endDuration ?: 0).toLong())
    setPriority(doodleItem.priority)
}

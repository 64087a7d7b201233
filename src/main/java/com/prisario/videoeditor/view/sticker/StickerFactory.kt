/*
 * Builds drawable and text stickers, either from saved DoodleItem data or from a file or resource.
 * Drawable creation first settles the pixel size, taken from the item or read from the source
 * bounds, and returns null when that size is not positive. Text creation applies a
 * TextStickerItemInfo's config, background, colours, font and spacing to a new TextSticker in a
 * fixed order, calling resizeText between groups.
 */
package com.prisario.videoeditor.view.sticker

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.entity.ColorEntity
import com.prisario.videoeditor.entity.TextConfig
import com.prisario.videoeditor.entity.TextStickerItemInfo
import com.prisario.videoeditor.utils.FontManager
import org.libpag.PAGFile
import photo.music.video.maker.slideshow.R

object StickerFactory {
    /**
     * Reads a source's dimensions. A .pag file is measured through PAGFile, giving 0 to 0 if it
     * fails to load and clamping negatives to 0. Other paths and resources use inJustDecodeBounds,
     * so only the bounds are decoded, not the pixels.
     */
    private fun getSourceSize(context: Context, path: String?, resourceId: Int): Pair<Int, Int> {
        if (!path.isNullOrEmpty() && path.endsWith(".pag")) {
            val composition = PAGFile.Load(path) ?: return 0 to 0
            return composition.width().coerceAtLeast(0) to composition.height().coerceAtLeast(0)
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // A path takes priority over a resource id. A resource id of 0 or -1 means no resource, in
        // which case the size stays non-positive and callers reject it.
        if (!path.isNullOrEmpty()) {
            BitmapFactory.decodeFile(path, options)
        } else if (resourceId != 0 && resourceId != -1) {
            BitmapFactory.decodeResource(context.resources, resourceId, options)
        }
        return options.outWidth to options.outHeight
    }

    fun createDoodleSticker(context: Context, doodleItem: DoodleItem, defaultWidth: Int, defaultHeight: Int): DrawableSticker? {
        val item = doodleItem.path
        val resId = doodleItem.resourceId
        var isGif = doodleItem.gif
        // A .pag or .gif path counts as animated even when the item's gif flag is false.
        if (!isGif && item != null && (item.endsWith(".pag") || item.endsWith(".gif"))) {
            isGif = true
        }
        // The saved width and height are used only when both are positive; otherwise the source is
        // measured.
        val size = if (doodleItem.width > 0 && doodleItem.height > 0) doodleItem.width to doodleItem.height else getSourceSize(context, item, resId)
        if (size.first <= 0 || size.second <= 0) return null
        val sticker = DrawableSticker(size.first, size.second, isGif, defaultWidth, defaultHeight)
        // flipState is a bit mask: value 1 flips horizontally and value 2 flips vertically, so 3
        // flips both.
        sticker.setFlippedHorizontally(doodleItem.flipState and 1 == 1)
        sticker.setFlippedVertically(doodleItem.flipState and 2 == 2)
        sticker.setPath(item)
        sticker.setDrawableId(resId)
        sticker.isGif = isGif
        return sticker
    }

    fun createDrawableSticker(context: Context, path: String?, resId: Int, isGif: Boolean, defaultWidth: Int, defaultHeight: Int): DrawableSticker? {
        // Unlike createDoodleSticker, only a .pag extension forces the animated flag here; a .gif
        // path relies on the isGif argument.
        val isPag = !path.isNullOrEmpty() && path.endsWith(".pag")
        val size = getSourceSize(context, path, resId)
        if (size.first <= 0 || size.second <= 0) return null
        val sticker = DrawableSticker(size.first, size.second, isGif || isPag, defaultWidth, defaultHeight)
        sticker.setPath(path)
        sticker.setDrawableId(resId)
        sticker.isGif = isGif || isPag
        return sticker
    }

    fun createTextSticker(context: Context, activity: Activity, textConfigs: List<TextConfig>?, item: TextStickerItemInfo, doodleItem: DoodleItem): TextSticker {
        val sticker = TextSticker(context, 0)
        sticker.setCurX(item.colorCurX)
        sticker.setText(item.text)
        sticker.setFlippedHorizontally(doodleItem.flipState and 1 == 1)
        sticker.setFlippedVertically(doodleItem.flipState and 2 == 2)
        sticker.resizeText()
        // A config is applied only when the index lies inside the list; -1 or any out-of-range
        // index keeps the sticker's default.
        if (item.textConfigIndex != -1 && textConfigs != null) {
            val size = textConfigs.size
            if (item.textConfigIndex >= 0 && item.textConfigIndex < size) {
                sticker.setTextConfig(textConfigs[item.textConfigIndex])
            }
        }
        val drawableId: Int
        // The background falls back from the item's drawable, to the doodle's resource id, to the
        // default background, with 0 meaning unset at each step.
        drawableId = if (item.drawableId != 0) {
            item.drawableId
        } else if (doodleItem.resourceId != 0) {
            doodleItem.resourceId
        } else {
            R.mipmap.sticker_background0
        }
        sticker.setStickerBackgroundDrawable(drawableId)
        // 文字色：当 textColor 为 -1 时不调用 setTextColorEntity，沿用 TextSticker 默认字色
        if (item.textColor != -1) {
            val colorEntity = ColorEntity(item.textType, item.textColor)
            colorEntity.setColor1(item.textColor2)
            colorEntity.setOrientation(item.textColorOrientation)
            sticker.setTextColorEntity(colorEntity)
        }
        sticker.resizeText()
        // A blank fontId loads the font by fontTypeIndex, otherwise by id; the returned FontEntity
        // may be null.
        val pair: Pair<Typeface, FontEntity?> = if (item.fontId.isNullOrBlank()) {
            FontManager.loadFontByIndex(item.fontTypeIndex, activity)
        } else {
            FontManager.loadFont(item.fontId, activity)
        }
        sticker.setTypeface(pair.first, pair.second)
        sticker.setTextColorRatio(item.textColorRatio)
        // Background, border and shadow colours are each wrapped as a ColorEntity of type 0 and
        // followed by their ratio.
        sticker.setBgColorEntity(ColorEntity(0, item.bgColor))
        sticker.setBackgroundColorRatio(item.bgColorRatio)
        sticker.setBorderColorEntity(ColorEntity(0, item.borderColor))
        sticker.setBorderColorRatio(item.borderColorRatio)
        sticker.setShadowColorEntity(ColorEntity(0, item.shadowColor))
        sticker.setShadowColorRatio(item.shadowColorRatio)
        sticker.setShadowLayerRadius(item.shadowLayerRadius)
        sticker.setShadowLayer(item.shadowLayer)
        sticker.setLetterSpacing(item.letterSpacing)
        sticker.setLineSpacing(item.lineSpacing)
        sticker.setTextFormat(item.textFormat)
        sticker.setTextAlign(item.alignment)
        sticker.setUnderline(item.isHasUnderline)
        sticker.setTextConfigPath(item.textConfigPath)
        // A shader bitmap is decoded only when a resource id is set; 0 means none.
        if (item.bitmapShaderResId != 0) {
            sticker.setBitmapShader(BitmapFactory.decodeResource(context.resources, item.bitmapShaderResId))
        }
        sticker.resizeText()
        return sticker
    }
}

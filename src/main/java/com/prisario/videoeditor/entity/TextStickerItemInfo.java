/*
 * Serializable style record for one text sticker, covering text, colours, font, background,
 * border, spacing, shadow, underline and alignment. The constructor takes only the text and main
 * colour, and every other field starts at its default until a setter changes it. The version field
 * and upgrade() work together to migrate older saved data. For records with version 0, upgrade()
 * turns the deprecated fontTypeIndex around against the font list that FontManager currently
 * holds. toString prints only the version and the text.
 */
package com.prisario.videoeditor.entity;

import android.text.Layout;

import java.io.Serializable;

import font.FontManager;

public class TextStickerItemInfo implements Serializable {
    /**
     * Fixed stream id, so instances serialized before a field was added can still be read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts at 0 and is changed only by setVersion or upgrade(); upgrade() uses it to decide
     * whether the font index still needs migrating.
     */
    private int version = 0;
    private String text;
    private int textColor = 0;
    private int textColorOrientation = 0;
    private int textColorRatio = 0;
    private int textColor2 = 0;
    private int textType = 0;
    private int bitmapShaderIndex = 0;
    private int bitmapShaderResId = 0;
    /**
     * Defaults to an empty string, not null, so a record that never had a font set reports "" from
     * getFontId.
     */
    private String fontId = "";
    private int bgColor = 0;
    private int bgColorRatio = 0;
    private int textFormat = 0;
    private int textConfigIndex = 0;
    /**
     * Null until setTextConfigPath is called, because the constructor does not set it.
     */
    private String textConfigPath;
    //描边
    private int borderColor = 0;
    private int borderColorRatio = 0;

    private int lineSpacing = 0;
    private int letterSpacing = 0;
    private int shadowColor = 0;
    private int shadowColorRatio = 0;
    private int shadowLayer = 0;
    private int shadowLayerRadius = 0;
    private int colorCurX = 0;

    private int drawableId;
    private boolean hasUnderline;
    /**
     * Null until setAlignment is called; callers reading it must handle the unset case.
     */
    private Layout.Alignment alignment;

    /**
     * upgrade() returns at once only when version equals this value.
     */
    public static final int CURRENT_VERSION = 2;

    /**
     * @deprecated 字体由 fontId 决定；该字段仅用于旧版本数据升级。
     */
    @Deprecated
    private int fontTypeIndex = 0;

    /**
     * Sets only text and textColor; all int fields stay 0, hasUnderline stays false, and fontId
     * stays "".
     */
    public TextStickerItemInfo(String text, int textColor) {
        super();
        this.text = text;
        this.textColor = textColor;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public void setShadowColorRatio(int shadowColorRatio) {
        this.shadowColorRatio = shadowColorRatio;
    }

    public int getShadowLayer() {
        return shadowLayer;
    }

    public void setShadowLayer(int shadowLayer) {
        this.shadowLayer = shadowLayer;
    }

    public int getShadowLayerRadius() {
        return shadowLayerRadius;
    }

    public void setShadowLayerRadius(int shadowLayerRadius) {
        this.shadowLayerRadius = shadowLayerRadius;
    }

    public int getColorCurX() {
        return colorCurX;
    }

    public void setColorCurX(int colorCurX) {
        this.colorCurX = colorCurX;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public int getBitmapShaderResId() {
        return bitmapShaderResId;
    }

    public void setBitmapShaderResId(int bitmapShaderResId) {
        this.bitmapShaderResId = bitmapShaderResId;
    }

    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public void setBgColorRatio(int bgColorRatio) {
        this.bgColorRatio = bgColorRatio;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public void setTextColorRatio(int textColorRatio) {
        this.textColorRatio = textColorRatio;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    public void setBorderColorRatio(int borderColorRatio) {
        this.borderColorRatio = borderColorRatio;
    }

    public int getTextColor2() {
        return textColor2;
    }

    public void setTextColor2(int textColor2) {
        this.textColor2 = textColor2;
    }

    public int getTextColorOrientation() {
        return textColorOrientation;
    }

    public void setTextColorOrientation(int textColorOrientation) {
        this.textColorOrientation = textColorOrientation;
    }

    public int getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(int textFormat) {
        this.textFormat = textFormat;
    }

    public int getTextConfigIndex() {
        return textConfigIndex;
    }

    public void setTextConfigIndex(int textConfigIndex) {
        this.textConfigIndex = textConfigIndex;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Returns the same field as isHasUnderline; both accessors read hasUnderline.
     */
    public boolean getHasUnderline() {
        return hasUnderline;
    }

    public boolean isHasUnderline() {
        return hasUnderline;
    }

    public void setHasUnderline(boolean hasUnderline) {
        this.hasUnderline = hasUnderline;
    }

    /**
     * 已弃用：字体请改用 {@link #setFontId(String)} 通过 fontId 指定。
     *
     * @deprecated use {@link #setFontId(String)}
     */
    @Deprecated
    public void setFontTypeIndex(int fontTypeIndex) {
        this.fontTypeIndex = fontTypeIndex;
    }

    public int getBitmapShaderIndex() {
        return bitmapShaderIndex;
    }

    public void setBitmapShaderIndex(int bitmapShaderIndex) {
        this.bitmapShaderIndex = bitmapShaderIndex;
    }

    public String getTextConfigPath() {
        return textConfigPath;
    }

    public void setTextConfigPath(String textConfigPath) {
        this.textConfigPath = textConfigPath;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * 已弃用：字体请改用 {@link #getFontId()} 通过 fontId 指定。
     *
     * @deprecated use {@link #getFontId()}
     */
    @Deprecated
    public int getFontTypeIndex() {
        return fontTypeIndex;
    }

    /**
     * 按版本号升级旧数据：version==0 时将 fontTypeIndex 按当前字体列表反转，并把版本升为 1。
     */
    public void upgrade() {

        // A record already at the current version is left untouched, including its fontTypeIndex.
        if (version == CURRENT_VERSION) {
            return;
        }
        // Only version 0 has a case here, so any other version, 1 included, passes through the
        // switch with no change.
        switch (version) {
            case 0:
                // The version moves to 1 before the index is remapped, so a second call does not
                // turn the index around again.
                version = 1;
                // 旧数据的字体索引须按当前字体列表反转映射：(size - 1 - oldIndex)
                fontTypeIndex = FontManager.getInstance().getFonts().size() - fontTypeIndex - 1;
        }
    }

    @Override
    public String toString() {
        return "TextStickerItemInfo{" +
                "version=" + version +
                ", text='" + text + '\'' +
                '}';
    }
}

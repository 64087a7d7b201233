/*
 * Holds one text style preset as a flat, mutable object: two strings, twenty int settings and
 * three flags, each a public field with its own getter and setter. Nothing here checks, clamps or
 * converts a value, so an index or ratio reaches the code that applies it exactly as it was
 * stored. The no-arg constructor leaves every int at 0, every flag false and both strings null.
 */
package com.prisario.videoeditor.entity;

/**
 * A text style preset of the text panel, read from its JSON list: preview icon, bubble, typeface, colour indexes and ratios, shadow, spacing, format and alignment.
 */
public class TextConfig implements java.io.Serializable {
    /**
     * Held as a string, not a drawable id, and no path or url format is enforced here.
     */
    public String previewIcon;
    /**
     * Index fields are plain ints, and 0 is both the default and a usable first position, so an
     * index that was never set cannot be told apart from one set to the first entry.
     */
    public int bubbleIndex;
    public String typefaceThumb;
    /**
     * Five separate text-fill indexes are stored side by side, and nothing here says which one
     * wins when several are non-zero.
     */
    public int textBitmapShaderIndex;
    public int textMultipleColorShaderIndex;
    public int textGradientColorIndex;
    public int textMultipleColorIndex;
    public int textBlurColorIndex;
    public int textColorIndex;
    /**
     * Each colour setting is an index plus a ratio, each in its own int. The pairs are linked only
     * by name, and nothing here ties a ratio to its index or bounds it.
     */
    public int textColorRatio;
    public int bgColorEntityIndex;
    public int bgColorRatio;
    public int borderColorEntityIndex;
    public int borderColorRatio;
    public int shadowColorEntityIndex;
    public int shadowColorRatio;
    /**
     * shadowLayerRadius and shadowLayer are two independent ints; neither is derived from the
     * other.
     */
    public int shadowLayerRadius;
    public int shadowLayer;
    /**
     * Both spacing values are whole ints, so a fractional spacing cannot be stored here.
     */
    public int letterSpacing;
    public int lineSpacing;
    public int textFormatIndex;
    public int alignmentIndex;
    /**
     * Three independent style flags, all false by default.
     */
    public boolean hasUnderline;
    public boolean bold;
    public boolean italic;

    /**
     * This is the only constructor, so every value is set afterwards through fields or setters.
     */
    public TextConfig() {
    }

    public String getPreviewIcon() {
        return previewIcon;
    }

    public void setPreviewIcon(String previewIcon) {
        this.previewIcon = previewIcon;
    }

    public int getBubbleIndex() {
        return bubbleIndex;
    }

    public void setBubbleIndex(int bubbleIndex) {
        this.bubbleIndex = bubbleIndex;
    }

    public String getTypefaceThumb() {
        return typefaceThumb;
    }

    public void setTypefaceThumb(String typefaceThumb) {
        this.typefaceThumb = typefaceThumb;
    }

    public int getTextBitmapShaderIndex() {
        return textBitmapShaderIndex;
    }

    public void setTextBitmapShaderIndex(int textBitmapShaderIndex) {
        this.textBitmapShaderIndex = textBitmapShaderIndex;
    }

    public int getTextMultipleColorShaderIndex() {
        return textMultipleColorShaderIndex;
    }

    public void setTextMultipleColorShaderIndex(int textMultipleColorShaderIndex) {
        this.textMultipleColorShaderIndex = textMultipleColorShaderIndex;
    }

    public int getTextGradientColorIndex() {
        return textGradientColorIndex;
    }

    public void setTextGradientColorIndex(int textGradientColorIndex) {
        this.textGradientColorIndex = textGradientColorIndex;
    }

    public int getTextMultipleColorIndex() {
        return textMultipleColorIndex;
    }

    public void setTextMultipleColorIndex(int textMultipleColorIndex) {
        this.textMultipleColorIndex = textMultipleColorIndex;
    }

    public int getTextBlurColorIndex() {
        return textBlurColorIndex;
    }

    public void setTextBlurColorIndex(int textBlurColorIndex) {
        this.textBlurColorIndex = textBlurColorIndex;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public void setTextColorIndex(int textColorIndex) {
        this.textColorIndex = textColorIndex;
    }

    public int getTextColorRatio() {
        return textColorRatio;
    }

    public void setTextColorRatio(int textColorRatio) {
        this.textColorRatio = textColorRatio;
    }

    public int getBgColorEntityIndex() {
        return bgColorEntityIndex;
    }

    public void setBgColorEntityIndex(int bgColorEntityIndex) {
        this.bgColorEntityIndex = bgColorEntityIndex;
    }

    public int getBgColorRatio() {
        return bgColorRatio;
    }

    public void setBgColorRatio(int bgColorRatio) {
        this.bgColorRatio = bgColorRatio;
    }

    public int getBorderColorEntityIndex() {
        return borderColorEntityIndex;
    }

    public void setBorderColorEntityIndex(int borderColorEntityIndex) {
        this.borderColorEntityIndex = borderColorEntityIndex;
    }

    public int getBorderColorRatio() {
        return borderColorRatio;
    }

    public void setBorderColorRatio(int borderColorRatio) {
        this.borderColorRatio = borderColorRatio;
    }

    public int getShadowColorEntityIndex() {
        return shadowColorEntityIndex;
    }

    public void setShadowColorEntityIndex(int shadowColorEntityIndex) {
        this.shadowColorEntityIndex = shadowColorEntityIndex;
    }

    public int getShadowColorRatio() {
        return shadowColorRatio;
    }

    public void setShadowColorRatio(int shadowColorRatio) {
        this.shadowColorRatio = shadowColorRatio;
    }

    public int getShadowLayerRadius() {
        return shadowLayerRadius;
    }

    public void setShadowLayerRadius(int shadowLayerRadius) {
        this.shadowLayerRadius = shadowLayerRadius;
    }

    public int getShadowLayer() {
        return shadowLayer;
    }

    public void setShadowLayer(int shadowLayer) {
        this.shadowLayer = shadowLayer;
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

    public int getTextFormatIndex() {
        return textFormatIndex;
    }

    public void setTextFormatIndex(int textFormatIndex) {
        this.textFormatIndex = textFormatIndex;
    }

    public int getAlignmentIndex() {
        return alignmentIndex;
    }

    public void setAlignmentIndex(int alignmentIndex) {
        this.alignmentIndex = alignmentIndex;
    }

    /**
     * The getter is named isHasUnderline, so bean-style tools see the property as hasUnderline,
     * the same as the field name.
     */
    public boolean isHasUnderline() {
        return hasUnderline;
    }

    public void setHasUnderline(boolean hasUnderline) {
        this.hasUnderline = hasUnderline;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Reads only the italic flag; bold and underline are kept in their own fields and never
     * combined here.
     */
    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }
}

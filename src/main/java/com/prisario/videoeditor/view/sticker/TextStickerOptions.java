/*
 * Keeps two snapshots of a text sticker's style, each taken by calling the sticker's getOptions
 * when its capture method runs. Also defines TextOptions, the holder those calls return. The
 * sticker is fixed at construction, and each capture call overwrites its slot, so only the latest
 * temp and saved snapshots are kept. TextOptions is a set of getters and setters with no checks
 * and no defaults beyond Java's: null objects, zero numbers and false.
 */
package com.prisario.videoeditor.view.sticker;

import android.text.Layout;
import android.text.TextPaint;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.TextConfig;

/**
 * 处理文本样式选项
 */
public class TextStickerOptions {
    /**
     * The sticker whose options are captured; set once by the constructor and never replaced.
     */
    private TextSticker textSticker;
    /**
     * Holds whatever getOptions returned, with no copy made here, so if the sticker hands out its
     * live object this slot can reflect later edits.
     */
    private TextOptions tempOptions;
    /**
     * Written only by captureSavedOptions; like tempOptions, it stays null until its capture
     * method first runs.
     */
    private TextOptions savedOptions;

    public TextStickerOptions(TextSticker textSticker) {
        this.textSticker = textSticker;
    }

    /**
     * Each call replaces the previous temp snapshot with the sticker's options at that moment.
     */
    public void captureTempOptions() {
        this.tempOptions = textSticker.getOptions();
    }

    public void captureSavedOptions() {
        this.savedOptions = textSticker.getOptions();
    }

    /**
     * Style values of a text sticker: colors, paints, font, text, format code, spacing and shadow
     * settings. Setters assign the given reference directly, so a ColorEntity or TextPaint passed
     * in stays shared with the caller, and no range or null check is applied.
     */
    public static class TextOptions {
        private ColorEntity backgroundColor;
        private ColorEntity textColor;
        private ColorEntity strokeColor;
        private ColorEntity shadowColor;
        private int textStyle;
        private int textFormat;
        private int outlineWidth;
        private int strokeWidth;
        private int shadowRadius;
        private int shadowOffset;
        private int shadowLayer;
        /**
         * Null until setAlignment runs, whereas the int fields start at 0.
         */
        private Layout.Alignment alignment;
        private int lineSpacing;
        private int letterSpacing;
        private String text;
        private FontEntity font;
        /**
         * fontSize and maxWidth are plain ints; no unit or range is enforced here.
         */
        private int fontSize;
        private int maxWidth;
        private TextConfig textConfig;
        /**
         * The four paints are kept by reference, so changing a paint after setting it also changes
         * what its getter returns.
         */
        private TextPaint boldPaint;
        private TextPaint shadowPaint;
        private TextPaint underlinePaint;
        private TextPaint mainPaint;
        private int borderWidth;
        /**
         * Starts false, so shadow reads as off until setShadowEnabled(true) is called.
         */
        private boolean shadowEnabled;

        public void setShadowColor(ColorEntity shadowColor) {
            this.shadowColor = shadowColor;
        }

        public void setLetterSpacing(int letterSpacing) {
            this.letterSpacing = letterSpacing;
        }

        public void setShadowLayer(int shadowLayer) {
            this.shadowLayer = shadowLayer;
        }

        public void setStrokeColor(ColorEntity strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public void setUnderlinePaint(TextPaint underlinePaint) {
            this.underlinePaint = underlinePaint;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public void setFont(FontEntity font) {
            this.font = font;
        }

        public void setShadowEnabled(boolean shadowEnabled) {
            this.shadowEnabled = shadowEnabled;
        }

        public void setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

        public void setShadowOffset(int shadowOffset) {
            this.shadowOffset = shadowOffset;
        }

        public void setShadowPaint(TextPaint shadowPaint) {
            this.shadowPaint = shadowPaint;
        }

        /**
         * Any int is accepted as the format code.
         */
        public void setTextFormat(int textFormat) {
            this.textFormat = textFormat;
        }

        public void setBackgroundColor(ColorEntity backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setTextStyle(int textStyle) {
            this.textStyle = textStyle;
        }

        public void setOutlineWidth(int outlineWidth) {
            this.outlineWidth = outlineWidth;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }

        public void setBoldPaint(TextPaint boldPaint) {
            this.boldPaint = boldPaint;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(ColorEntity textColor) {
            this.textColor = textColor;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void setTextConfig(TextConfig textConfig) {
            this.textConfig = textConfig;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setMainPaint(TextPaint mainPaint) {
            this.mainPaint = mainPaint;
        }

        public Layout.Alignment getAlignment() {
            return alignment;
        }

        public ColorEntity getShadowColor() {
            return shadowColor;
        }

        public int getLetterSpacing() {
            return letterSpacing;
        }

        public int getShadowLayer() {
            return shadowLayer;
        }

        public ColorEntity getStrokeColor() {
            return strokeColor;
        }

        public int getLineSpacing() {
            return lineSpacing;
        }

        public TextPaint getUnderlinePaint() {
            return underlinePaint;
        }

        public int getFontSize() {
            return fontSize;
        }

        public FontEntity getFont() {
            return font;
        }

        public int getShadowRadius() {
            return shadowRadius;
        }

        public int getShadowOffset() {
            return shadowOffset;
        }

        public TextPaint getShadowPaint() {
            return shadowPaint;
        }

        public int getTextFormat() {
            return textFormat;
        }

        public ColorEntity getBackgroundColor() {
            return backgroundColor;
        }

        public int getTextStyle() {
            return textStyle;
        }

        public int getOutlineWidth() {
            return outlineWidth;
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public TextPaint getBoldPaint() {
            return boldPaint;
        }

        public String getText() {
            return text;
        }

        public ColorEntity getTextColor() {
            return textColor;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public TextConfig getTextConfig() {
            return textConfig;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public TextPaint getMainPaint() {
            return mainPaint;
        }

        public boolean isShadowEnabled() {
            return shadowEnabled;
        }

        public void setAlignment(Layout.Alignment alignment) {
            this.alignment = alignment;
        }
    }
}

/*
 * Holds alignment, size and boldness for drawing text. Only the constructor sets fields and no
 * setters exist, so every instance reports the suffix "%" and the color black.
 */
package com.prisario.videoeditor.view;

import android.graphics.Color;
import android.graphics.Paint;

public class TextStyle {
    private Paint.Align align;
    private String suffix = "%";
    private int color = Color.BLACK;
    private float size;
    private boolean bold;

    public TextStyle(Paint.Align align, float size, boolean bold) {
        this.align = align;
        this.size = size;
        this.bold = bold;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }
}

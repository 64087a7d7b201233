package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The project background behind the clips. {@code backroundType}: 0 or 2 solid colour
 * ({@code colorValue}, ARGB), 3 blurred image ({@code blurLevel}); {@code imageScaleMode} how the
 * clips are fitted (0 = fit), {@code zoomScale} their zoom.
 */
public class BGInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int backroundType;
    private int colorValue = 0xFF000000;
    private int blurLevel;
    /** The background colour as r, g, b, a (0..255). */
    private int[] rgbs;
    private transient Bitmap customBitmap;
    private int imageScaleMode;
    private float zoomScale = 1f;

    public int getBackroundType() { return backroundType; }
    public void setBackroundType(int backroundType) { this.backroundType = backroundType; }
    public int getColorValue() { return colorValue; }
    public void setColorValue(int colorValue) { this.colorValue = colorValue; }
    public int getBlurLevel() { return blurLevel; }
    public void setBlurLevel(int blurLevel) { this.blurLevel = blurLevel; }
    public int[] getRgbs() { return rgbs; }
    public void setRgbs(int[] rgbs) { this.rgbs = rgbs; }
    public Bitmap getCustomBitmap() { return customBitmap; }
    public void setCustomBitmap(Bitmap customBitmap) { this.customBitmap = customBitmap; }
    public int getImageScaleMode() { return imageScaleMode; }
    public void setImageScaleMode(int imageScaleMode) { this.imageScaleMode = imageScaleMode; }
    public float getZoomScale() { return zoomScale; }
    public void setZoomScale(float zoomScale) { this.zoomScale = zoomScale; }
}

package com.example.libvideoglsdk.entity;

/** One adjust filter (brightness, contrast, ..., curves) of a clip: its type, value and curve data. */
public class VAdjustFilterInfo {
    public int index;
    public int filterType;
    public float value;
    /** Curve tables (e.g. 4 x 32 floats) for curve filters, else null. */
    public float[] curve;

    public VAdjustFilterInfo() {
    }

    public VAdjustFilterInfo(int index, int filterType, float value) {
        this.index = index;
        this.filterType = filterType;
        this.value = value;
    }
}

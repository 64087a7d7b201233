package com.example.libvideoglsdk.entity;

/**
 * One overlay (text, picture, PAG) as the native renderer draws it: its file, kind, stacking order,
 * show time (ms), size relative to the base width, centre as a fraction of the frame (0..1), angle,
 * flips and animation kind (0 static, 1 GIF, 2 PAG).
 */
public class DoodleInfo {
    /** The overlay kind id (WaterMarkType.id). */
    public int projectId;
    public String path;
    public int index;
    public int stackingOrder;
    public long start_show_time;
    public long end_show_time;
    public float sizeOfBaseW;
    public float sizeOfBaseH;
    public int baseW;
    public int baseH;
    public int layoutShowW;
    public int layoutShowH;
    public float posx;
    public float posy;
    public float angle;
    public int flipState;
    public int animatedsticker;
}

package com.example.libvideoglsdk.entity;

/** One transition of a random transition list: its shader or name and its length in ms. */
public class Transition {
    public String name;
    public long duration;
    /** Fields of one gap's transition as TransitionEngine fills them: the renderer kind ("PAG" or "GLSL"),
     *  the clip after the gap, the length in microseconds, the PAG file or shader source, and whether the
     *  PAG file swaps its two editable images (1) or not (0). */
    public String TransitionType;
    public int nIndex = -1;
    public long TransitionTime;
    public String TransitionPath;
    public int pagEditImageSwapSlots;

    public Transition() {
    }

    public Transition(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }
}

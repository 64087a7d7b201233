package com.example.libvideoglsdk.entity;

/** A special effect on one clip ({@code imageIndex}): a GLSL shader or a PAG file, and its strength. */
public class SpecialEInfo {
    public int index;
    public int imageIndex;
    public String filterId = "";
    public String filterglsl;
    public String filterpagpath;
    public int filterType;
    public float strength = 1f;
    public String[] auxTexturePaths = new String[0];
    /** A whole-video PAG overlay: its file, start time and how long it shows (ms), and its blend type. */
    public String SpecialEffectsPagPath = "";
    public long ShowposTime;
    public long SpecialEffectsPagShowTime;
    public int type;
}

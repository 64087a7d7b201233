package com.example.libvideoglsdk.entity;

/** A look filter for one clip ({@code imageIndex}): a GLSL shader or a PAG file, and its strength. */
public class VfilterInfo {
    public int index;
    public int imageIndex;
    public String filterId = "";
    public String filterglsl;
    public String filterpagpath;
    public int filterType;
    public float strength = 1f;
    public String[] auxTexturePaths = new String[0];
}

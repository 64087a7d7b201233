package com.example.libvideoglsdk.entity;

/** What the native renderer exports: output file, temp dir, audio to mux, size, bitrate level, fps. */
public class VExportInfo {
    public String outPath;
    public String outTemPath;
    /** Audio file muxed into the output; "" for none. */
    public String inAuduioPath = "";
    public int width;
    public int height;
    /** Quality level 0..2. */
    public int Bitrate;
    public int fps = 25;

    @Override
    public String toString() {
        return "VExportInfo{out=" + outPath + ", " + width + "x" + height + ", bitrate=" + Bitrate + ", fps=" + fps
                + ", audio=" + inAuduioPath + "}";
    }
}

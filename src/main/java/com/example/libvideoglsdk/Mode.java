/*
 * Mutable holder that pairs an Android Surface with its width, its height and a boolean flag.
 */
package com.example.libvideoglsdk;

import android.view.Surface;

public class Mode {

    public Surface surface;
    public int width, height;
    public boolean mNiANwonder;
}

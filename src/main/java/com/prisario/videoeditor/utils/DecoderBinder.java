package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Frosted-glass helper of the doodle screen: process() returns a blurred copy of a picture, the
 * same size as the picture, for the blur mosaic pen. The blur runs on a copy shrunk by
 * {@code downscale} and is scaled back up. Created once per screen and released with it.
 */
public class DecoderBinder {

    private int[] buffer;

    public DecoderBinder(Context context) {
    }

    public Bitmap process(Bitmap source, int radius, int downscale) {
        int w = Math.max(1, source.getWidth() / downscale);
        int h = Math.max(1, source.getHeight() / downscale);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        if (buffer == null || buffer.length < pixels.length) {
            buffer = new int[pixels.length];
        }
        // A box blur, horizontal then vertical pass.
        blurPass(pixels, buffer, w, h, radius, true);
        blurPass(buffer, pixels, w, h, radius, false);
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (small != source) {
            small.recycle();
        }
        Bitmap result = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
        if (result != blurred) {
            blurred.recycle();
        }
        return result;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /** Frees the working buffer. */
    public void release() {
        buffer = null;
    }
}

package com.prisario.mediasdk.common.utils;

import android.opengl.Matrix;

/**
 * 4x4 column-major matrices for GLES uniforms.
 */
public class MatrixUtils {

    private MatrixUtils() {
    }

    /** A new identity matrix. */
    public static float[] getOriginalMatrix() {
        return new float[]{
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1
        };
    }

    /**
     * Mirrors the matrix in place along x and/or y and returns the same array.
     */
    public static float[] flip(float[] m, boolean x, boolean y) {
        if (x || y) {
            Matrix.scaleM(m, 0, x ? -1 : 1, y ? -1 : 1, 1);
        }
        return m;
    }
}

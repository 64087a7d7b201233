/*
 * Immutable input/output pair for a tone curve. Two points are equal only when both coordinates
 * match, and the hash is built from the same two fields, so points behave as set members and map
 * keys.
 */
package com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve;

import java.io.Serializable;

/**
 * A curve control point: input level x and output level y, both 0..255.
 */
public final class CurvePoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int x;
    private final int y;

    public CurvePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CurvePoint)) {
            return false;
        }
        CurvePoint other = (CurvePoint) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        // Mixes both coordinates: (1,2) gives 33. Distinct points may share a hash, e.g. (0,31)
        // and (1,0), and equals() then tells them apart.
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}

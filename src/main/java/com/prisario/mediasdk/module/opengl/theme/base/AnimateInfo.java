package com.prisario.mediasdk.module.opengl.theme.base;

/**
 * Names used to describe a layer's animation: the side it moves from or to, the axis it turns
 * about, and the kind of motion it keeps while it stays on screen.
 */
public class AnimateInfo {

    /** Side of the screen a layer enters from or leaves to. */
    public enum ORIENTATION {
        TOP(0, 1), BOTTOM(0, -1), LEFT(-1, 0), RIGHT(1, 0),
        LEFT_TOP(-1, 1), RIGHT_TOP(1, 1), LEFT_BOTTOM(-1, -1), RIGHT_BOTTOM(1, -1);

        /** Unit direction of the side in GL coordinates (y up). */
        public final int dx;
        public final int dy;

        ORIENTATION(int dx, int dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }

    /** Axis of a rotation; the _RE forms turn the other way. */
    public enum ROTATION {
        NONE(0, 0, 0, 1),
        X_ANXIS_RE(1, 0, 0, -1),
        Y_ANXIS(0, 1, 0, 1), Y_ANXIS_RE(0, 1, 0, -1),
        Z_ANXIS(0, 0, 1, 1), Z_ANXIS_RE(0, 0, 1, -1);

        public final float x;
        public final float y;
        public final float z;
        /** 1 or -1: the sign applied to the angle. */
        public final int sign;

        ROTATION(float x, float y, float z, int sign) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.sign = sign;
        }
    }

    /** Motion a layer keeps while it stays: a spring on y, or a swing about z or x. */
    public enum STAY {
        SPRING_Y, ROTATE_Z, ROTATE_X
    }
}

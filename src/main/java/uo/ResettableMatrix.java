package uo;

import android.graphics.Matrix;

/**
 * A {@link Matrix} that starts as the identity and is reused by setting it again (the collage
 * view's swap image is placed by set, then moved with post* calls as the finger moves).
 */
public class ResettableMatrix extends Matrix {

    public ResettableMatrix() {
        super();
    }

    public ResettableMatrix(Matrix src) {
        super(src);
    }
}

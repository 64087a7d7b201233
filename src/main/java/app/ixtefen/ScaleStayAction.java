/*
 * Each update rebuilds matrix as a translation by the offsets and depth, followed by a scale about
 * (centerX, centerY). The scale grows linearly with progress from 1 to targetScale.
 */
package app.ixtefen;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.Action;

/**
 * Slow zoom of a staying layer about the point (centerX, centerY) (GL units): the scale grows from 1 by {@code steps} twentyfifths, so 5 gives 1.2.
 */
public class ScaleStayAction extends Action {

    private final float centerX;
    private final float centerY;
    private final float targetScale;

    public ScaleStayAction(int duration, int width, int height, float centerX, float centerY) {
        this(duration, width, height, centerX, centerY, 5, DEFAULT_Z);
    }

    public ScaleStayAction(int duration, int width, int height, float centerX, float centerY, int steps, float z) {
        super(duration);
        this.centerX = centerX;
        this.centerY = centerY;
        this.targetScale = 1f + steps / 25f;
        // A zero z marks the layer as flat, so update places it at depth 0 rather than at z.
        if (z != 0f) setZView(z);
        else noZAxis = true;
    }

    @Override
    public float[] update() {
        prepareFrame();
        float t = linearProgress();
        // Linear in t: with steps 5 and t 0.5, s = 1 + 0.2 * 0.5 = 1.1.
        float s = 1f + (targetScale - 1f) * t;
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, offsetX, offsetY, noZAxis ? 0f : z);
        // The translate, scale, translate-back sandwich keeps (centerX, centerY) fixed while the
        // rest scales around it.
        Matrix.translateM(matrix, 0, centerX, centerY, 0f);
        Matrix.scaleM(matrix, 0, s, s, 1f);
        Matrix.translateM(matrix, 0, -centerX, -centerY, 0f);
        progress = t;
        if (frameIndex < totalFrames) frameIndex++;
        return matrix;
    }
}

/*
 * Each update call rebuilds matrix as one translation whose depth eases from z toward targetZ
 * along a cosine curve. It then stores the eased value in progress and advances frameIndex until
 * it reaches totalFrames.
 */
package app.ixtefen;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.Action;

/** Moves a staying layer in depth, from its depth (or the camera's) to targetZ, easing in and out. */
public class DepthAnimator extends Action {

    private float targetZ;

    public DepthAnimator(int duration, float targetZ) {
        super(duration);
        this.targetZ = targetZ;
    }

    public DepthAnimator(int duration, float targetZ, float startZ) {
        this(duration, targetZ);
        setZView(startZ);
    }

    @Override
    public void setTargetZ(float targetZ) {
        this.targetZ = targetZ;
    }

    public void setEndZ(float targetZ) {
        setTargetZ(targetZ);
    }

    @Override
    public float[] update() {
        prepareFrame();
        float t = linearProgress();
        // Cosine ease with zero slope at both ends: t 0 gives 0, t 0.5 gives 0.5, t 1 gives 1.
        float p = (float) (1 - Math.cos(Math.PI * t)) / 2f;
        // For example, z -2, targetZ -1 and p 0.5 give a depth of -1.5.
        float depth = z + (targetZ - z) * p;
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, offsetX, offsetY, depth);
        progress = p;
        if (frameIndex < totalFrames) frameIndex++;
        return matrix;
    }
}

package app.ixtefen;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.Action;

/**
 * Motion of a layer while it stays on screen.
 * <ul>
 * <li>sway (true): the layer swings left and right {@code cycles} times, {@code amplitude} GL
 * units each way, at a fixed {@code scale}.</li>
 * <li>sway (false): the layer slowly zooms from 1 to {@code scale} (eased over {@code cycles}
 * half-waves) while its alpha dips by {@code amplitude} and comes back.</li>
 * </ul>
 */
public class StayAction extends Action {

    private final boolean sway;
    private final float cycles;
    private final float amplitude;
    private final float scale;

    public StayAction(int duration, boolean sway, float cycles, float amplitude, float scale) {
        super(duration);
        this.sway = sway;
        this.cycles = cycles;
        this.amplitude = amplitude;
        this.scale = scale;
        this.alphaEnabled = !sway && amplitude != 0f;
    }

    /** A layer that holds still for duration. */
    public StayAction(int duration) {
        this(duration, true, 0f, 0f, 1f);
    }

    @Override
    public float[] update() {
        prepareFrame();
        float t = linearProgress();
        Matrix.setIdentityM(matrix, 0);
        if (sway) {
            float x = (float) (amplitude * Math.sin(2 * Math.PI * cycles * t));
            Matrix.translateM(matrix, 0, x + offsetX, offsetY, noZAxis ? 0f : z);
            Matrix.scaleM(matrix, 0, scale, scale, 1f);
        } else {
            float s = 1f + (scale - 1f) * (float) Math.abs(Math.sin(Math.PI * cycles * t / 2));
            Matrix.translateM(matrix, 0, offsetX, offsetY, noZAxis ? 0f : z);
            Matrix.scaleM(matrix, 0, s, s, 1f);
            alpha = 1f - amplitude * (float) Math.sin(Math.PI * t);
        }
        progress = t;
        if (frameIndex < totalFrames) frameIndex++;
        return matrix;
    }
}

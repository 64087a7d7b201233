package app.ixtefen;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

/**
 * Damped spring motion of a staying layer: SPRING_Y bounces it up and down, ROTATE_Z swings it
 * about the screen axis (corrected for the view's aspect when its size is given), ROTATE_X tilts
 * it back and forth. Looping restarts the spring when it has settled.
 */
public class SpringAction extends Action {

    /** Largest bounce, GL units. */
    private static final float SPRING_HEIGHT = 0.1f;
    /** Largest swing, degrees. */
    private static final float SWING_ANGLE = 10f;
    /** Number of swings before the spring settles. */
    private static final float SWINGS = 2f;

    private final AnimateInfo.STAY type;
    private float viewWidth = 1f;
    private float viewHeight = 1f;

    public SpringAction(int duration, AnimateInfo.STAY type) {
        super(duration);
        this.type = type;
    }

    public SpringAction(int duration, AnimateInfo.STAY type, float z) {
        this(duration, type);
        setZView(z);
    }

    public SpringAction(int duration, AnimateInfo.STAY type, float z, boolean loop) {
        this(duration, type, z);
        this.loop = loop;
    }

    public SpringAction(int duration, AnimateInfo.STAY type, float viewWidth, float viewHeight) {
        this(duration, type);
        if (viewWidth > 0 && viewHeight > 0) {
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
        }
    }

    public SpringAction(int duration, AnimateInfo.STAY type, float viewWidth, float viewHeight, float z) {
        this(duration, type, viewWidth, viewHeight);
        setZView(z);
    }

    /** View size in pixels (Kotlin callers pass Int). */
    public SpringAction(int duration, AnimateInfo.STAY type, int viewWidth, int viewHeight) {
        this(duration, type, (float) viewWidth, (float) viewHeight);
    }

    public SpringAction(int duration, AnimateInfo.STAY type, int viewWidth, int viewHeight, float z) {
        this(duration, type, (float) viewWidth, (float) viewHeight, z);
    }

    @Override
    public float[] update() {
        prepareFrame();
        float t = linearProgress();
        float wave = (float) (Math.sin(2 * Math.PI * SWINGS * t) * Math.exp(-3 * t));
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, offsetX, offsetY, noZAxis ? 0f : z);
        switch (type) {
            case SPRING_Y:
                Matrix.translateM(matrix, 0, 0f, SPRING_HEIGHT * wave, 0f);
                break;
            case ROTATE_Z: {
                float aspect = viewWidth / viewHeight;
                Matrix.scaleM(matrix, 0, 1f / aspect, 1f, 1f);
                Matrix.rotateM(matrix, 0, SWING_ANGLE * wave, 0f, 0f, 1f);
                Matrix.scaleM(matrix, 0, aspect, 1f, 1f);
                break;
            }
            case ROTATE_X:
                Matrix.rotateM(matrix, 0, SWING_ANGLE * wave, 1f, 0f, 0f);
                break;
        }
        progress = t;
        if (frameIndex < totalFrames || loop) frameIndex++;
        return matrix;
    }
}

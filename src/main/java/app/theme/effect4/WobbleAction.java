/*
 * init gives the wrapped frame its first bitmap, sizes it with adjustScaling using offsets chosen
 * by aspect ratio, and works out a per-frame step toward corners pushed 0.02 outward. drawWiget
 * moves the corners by that step in six windows, each stepCount long, out and back in turn, and
 * sends the current corners to the wrapped frame on every STAY frame. initWidget must create
 * wrappedAction before init, drawWiget or onDestroy run.
 */
package app.theme.effect4;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * Draws a wrapped frame holding bitmaps.get(0). During STAY it nudges the frame's corners out and back
 * three times.
 */
public class WobbleAction extends ActionFrame {
    /**
     * Four x,y corner pairs, replaced in init by the scaled corners from adjustScaling.
     */
    private float[] vertices = new float[8];
    /**
     * Frames in half a second in integer arithmetic, e.g. a frameRate of 30 gives 15 and 25 gives
     * 12.
     */
    private int stepCount = 500 * AppConfig.frameRate / 1000;
    /**
     * Per-frame change for each of the eight corner values, filled by computeStep.
     */
    private float[] stepDelta = new float[8];
    private ActionFrame wrappedAction;

    public WobbleAction(int type, int screenWidth, int screenHeight) {
        super(type, 1200, 1800, 1200);
        stayAnimation = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, screenWidth, screenHeight);
        enterAnimation = new MoveActionBuilder(1200).translate(-2f, 2f, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 360f).screenSize(screenWidth, screenHeight).build();
        outAnimation = new MoveActionBuilder(1200).translate(0, 0, 2f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0f, 90f).build();
    }

    private void advanceVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += stepDelta[i];
        }
    }

    private void retreatVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= stepDelta[i];
        }
    }

    /**
     * Targets each corner 0.02 further out in both x and y from the center and divides the gap by
     * stepCount; with stepCount 15 each step is about 0.00133. A stepCount of 0 makes the float
     * division give infinity.
     */
    private float[] computeStep(float[] baseVertices) {
        float[] stepDelta = new float[8];
        float[] target = new float[]{
                baseVertices[0] - 0.02f, baseVertices[1] + 0.02f,
                baseVertices[2] - 0.02f, baseVertices[3] - 0.02f,
                baseVertices[4] + 0.02f, baseVertices[5] + 0.02f,
                baseVertices[6] + 0.02f, baseVertices[7] - 0.02f
        };
        for (int i = 0, size = stepDelta.length; i < size; i++) {
            stepDelta[i] = (target[i] - baseVertices[i]) / stepCount;
        }
        return stepDelta;
    }

    @Override
    public void drawWiget() {
        // Outside STAY the corners are not touched, and the wrapped frame draws with whatever it
        // was last given.
        if (getStatus() == ActionStatus.STAY) {
            // Each advance window is followed by an equal retreat window, so after six windows the
            // corners are back at their base, up to float rounding, and stay there.
            if ((elapsedTime < enterTime + stepCount)) {
                advanceVertices();
            } else if ((elapsedTime < enterTime + stepCount * 2)) {
                retreatVertices();
            } else if ((elapsedTime < enterTime + stepCount * 3)) {
                advanceVertices();
            } else if ((elapsedTime < enterTime + stepCount * 4)) {
                retreatVertices();
            } else if ((elapsedTime < enterTime + stepCount * 5)) {
                advanceVertices();
            } else if ((elapsedTime < enterTime + stepCount * 6)) {
                retreatVertices();
            }
            wrappedAction.setVertex(vertices);
        }
        wrappedAction.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap,
                     Bitmap next,
                     List bitmaps,
                     int screenWidth,
                     int screenHeight) {
        super.init(bitmap, next, bitmaps, screenWidth, screenHeight);
        // Relies on initWidget having assigned wrappedAction, and on bitmaps holding a Bitmap at
        // index 0.
        this.wrappedAction.init((Bitmap) bitmaps.get(0), screenWidth, screenHeight);
        float widthOffset = 0;
        float heightOffset = 0;
        // Portrait, square and landscape each use their own pair of offsets for adjustScaling.
        if (screenWidth < screenHeight) {
            widthOffset = -0.7f;
            heightOffset = 0.85f;
        } else if (screenWidth == screenHeight) {
            widthOffset = -0.6f;
            heightOffset = 0.75f;
        } else {
            widthOffset = -0.8f;
            heightOffset = 0.75f;
        }
        vertices = wrappedAction.adjustScaling(
                screenWidth,
                screenHeight,
                ((Bitmap) bitmaps.get(0)).getWidth(),
                ((Bitmap) bitmaps.get(0)).getHeight(),
                widthOffset,
                heightOffset,
                5.0f,
                5.0f
        );
        // Built from the scaled corners, so the wobble is centered on the frame's resting place.
        stepDelta = computeStep(vertices);
    }

    @Override
    public void initWidget() {
        wrappedAction = new ActionFrame(type, 1200, 3000, 1200, true);
        wrappedAction.setZView(0.0f);
        wrappedAction.setEnterAnimation(new MoveActionBuilder(1200).relative(true).depth(0).translate(0, 1f, 0, 0).build());
        wrappedAction.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1f).relative(true).depth(0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wrappedAction.onDestroy();
    }
}

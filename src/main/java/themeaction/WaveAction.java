/*
 * Runs a transition frame with its own fragment shader, whose intensity uniform falls from 1
 * toward 0 across the stay phase, and draws two child frames and a spinning particle overlay on
 * it. init puts the first bitmap in a strip along the bottom edge, scales the second into a frame
 * whose corner vertices it keeps, and gives the third to the overlay. During the stay phase
 * drawWiget moves those corners outward and back by precomputed per-frame steps before handing
 * them to the bottom frame, so the image pulses.
 */
package themeaction;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.resources.AppIdTableTwo;
import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import effect.SpinParticleEffect;

import java.util.List;

public class WaveAction extends ActionFrame {

    private float intensity = 1.0f;


    private int intensityLocation = 0;

    private ActionFrame topAction, bottomAction;

    private float[] vertices = new float[8];
    // number of frames in 500 ms
    private int stepCount = 500 * AppConfig.frameRate / 1000;
    /**
     * Per-frame delta for each of the eight corner coordinates; all zero until init fills it from
     * computeSteps.
     */
    private float[] steps = new float[8];
    private SpinParticleEffect overlay;

    public WaveAction(int duration, boolean action) {
        super(duration, 1200, duration - 1200, 1200);
        stayAction = new StayAction(duration - 1200, false, 3, 0.1f, 1.1f);
        this.reverse = action;

        topAction = new ActionFrame(duration, 2400, 3000, 1200, true);
        topAction.setEnterAnimation(new MoveActionBuilder(1200)
                .setRange(0.0f, 1.0f)
                .setReverse(true)
                .setLoop(true)
                .build());
        topAction.setZView(0);

        bottomAction = new ActionFrame(duration, 1200, 3000, 1200, true);
        bottomAction.setEnterAnimation(new MoveActionBuilder(1200)
                .setMove(0.0f, 1.0f, 0, 0)
                .setDelay(0)
                .setLoop(true)
                .build());
        bottomAction.setZView(0);
        overlay = new SpinParticleEffect();
    }

    /**
     * Moves every corner one step; after stepCount calls each coordinate has shifted by 0.02.
     */
    private void advanceVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i] + steps[i];
        }
    }

    /**
     * Undoes one advanceVertices step, so equal numbers of calls bring the corners back to where
     * they started.
     */
    private void retreatVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i] - steps[i];
        }
    }

    /**
     * Targets shift the left corners' x by -0.02, the right corners' x by +0.02, the top corners'
     * y by +0.02 and the bottom corners' y by -0.02. Each step is that shift over stepCount: at 30
     * frames per second stepCount is 15, so ±0.00133; the integer arithmetic gives 12, not 12.5,
     * at 25.
     */
    private float[] computeSteps(float[] vertices) {
        float[] steps = new float[8];
        float[] targetVertices = new float[]{
                vertices[0] - 0.02f, vertices[1] + 0.02f,// A top left
                vertices[2] - 0.02f, vertices[3] - 0.02f, // B bottom left
                vertices[4] + 0.02f, vertices[5] + 0.02f, // C top right
                vertices[6] + 0.02f, vertices[7] - 0.02f, // D bottom right
        };
        for (int i = 0, length = steps.length; i < length; i++) {
            steps[i] = (targetVertices[i] - vertices[i]) / stepCount;
        }
        return steps;
    }


    /**
     * Sends the current intensity to the shader's intensity uniform after the base class's own
     * setup here.
     */
    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(intensityLocation, intensity);
    }

    @Override
    public void init(Bitmap fromBitmap, Bitmap toBitmap, List<Bitmap> bitmaps, int screenWidth, int screenHeight) {
        super.init(fromBitmap, toBitmap, bitmaps, screenWidth, screenHeight);
        intensityLocation = GLES20.glGetUniformLocation(mProgram, "intensity");
        topAction.init(bitmaps.get(0), screenWidth, screenHeight);
        topAction.setVertex(new float[]{
                -1.0f, -0.8f,// A top left 左上角
                -1.0f, -1f, // B bottom left 左下角
                1.0f, -0.8f,  // C top right 右上角
                1f, -1.0f, // D bottom right 右下角
        });
        bottomAction.init(bitmaps.get(1), screenWidth, screenHeight);
        float scale;
        // Portrait and landscape both scale by 4, square by 5.
        if (screenWidth < screenHeight) {
            scale = 4.0f;
        } else if (screenWidth == screenHeight) {
            scale = 5;
        } else {
            scale = 4;
        }
        // The returned corners are kept and changed in place by the wobble; steps are derived from
        // them only here.
        vertices = bottomAction.adjustScaling(screenWidth, screenHeight, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), -0.7f, 0.6f, scale, scale);
        steps = computeSteps(vertices);
        overlay.loadTexture(bitmaps.get(2));
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void onCreate() {
        this.createProgramByAssetsFile(GlUtils.readAssetText("shader/base_vertex.sh"), GlUtils.readRawResource(AppIdTableTwo.wave_action_fragment));
        mTexBuffer.clear();
        // One texture-coordinate pair per corner; position(0) rewinds after put so reads start at
        // the first pair.
        mTexBuffer.put(new float[]{
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f,
        });
        mTexBuffer.position(0);
    }

    @Override
    public void adjustImageScaling(int surfaceWidth, int surfaceHeight) {
        applyScaling(surfaceWidth, surfaceHeight);
    }


    @Override
    public void drawFrame() {
        if (status == ActionStatus.STAY) {
            // Multiplying by 1.0f before dividing makes this float division: total 100 and current
            // 25 give 0.75, shrinking toward 0 as current nears total.
            intensity = (stayAction.getTotal() - stayAction.getCurrent()) * 1.0f / stayAction.getTotal() * 1.0f;
        }
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        // Each phase lasts stepCount frames counted from startFrame; after six phases the corners
        // stop moving, yet setVertex still runs on every stay frame.
        if (getStatus() == ActionStatus.STAY) {
            // wobble the bottom image out and back three times
            if (frame < startFrame + stepCount) {
                advanceVertices();
            } else if (frame < startFrame + stepCount * 2) {
                retreatVertices();
            } else if (frame < startFrame + stepCount * 3) {
                advanceVertices();
            } else if (frame < startFrame + stepCount * 4) {
                retreatVertices();
            } else if (frame < startFrame + stepCount * 5) {
                advanceVertices();
            } else if (frame < startFrame + stepCount * 6) {
                retreatVertices();
            }
            bottomAction.setVertex(vertices);
        }
        topAction.drawFrame();
        bottomAction.drawFrame();
        overlay.draw();
    }

    @Override
    public void onDestroy() {
        // Base cleanup first, then both children, then the overlay if present.
        super.onDestroy();
        topAction.onDestroy();
        bottomAction.onDestroy();
        if (overlay != null) {
            overlay.onDestroy();
        }
    }
}

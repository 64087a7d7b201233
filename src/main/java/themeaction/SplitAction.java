/*
 * Runs a transition frame with its own fragment shader and an intensity uniform, and draws three
 * child frames plus a spinning particle overlay on it. The constructor sets up stay timing and the
 * children's enter animations. init needs at least three bitmaps: the first for a strip along the
 * bottom edge, the second for left and right frames scaled to half the screen height, the third as
 * the overlay texture. During the stay phase drawFrame derives intensity from the stay action's
 * value, and onDrawArraysPre uploads it.
 */
package themeaction;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.resources.AppIdTableTwo;
import app.filter.mapping.GlUtils;
import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;
import effect.SpinParticleEffect;

import java.util.List;

public class SplitAction extends ActionFrame {


    private ActionFrame topAction, leftAction, rightAction;
    private SpinParticleEffect overlay;


    public SplitAction(int duration, boolean action) {
        super(duration, 1200, duration - 1200, 1200);
        stayAction = new StayAction(duration - 1200, true, 3, 0.1f, 1.0f);
        this.reverse = action;
        overlay = new SpinParticleEffect();

        topAction = new ActionFrame(duration, 2400, 3000, 1200, true);
        topAction.setEnterAnimation(new MoveActionBuilder(1200)
                .setRange(0.0f, 1.0f)
                .setReverse(true)
                .setLoop(true)
                .build());
        topAction.setZView(0);

        leftAction = new ActionFrame(duration, 1200, 3000, 1200, true);
        leftAction.setEnterAnimation(new MoveActionBuilder(1200)
                .setMove(0.0f, 1.0f, 0, 0)
                .setDelay(0)
                .setLoop(true)
                .build());
        leftAction.setZView(0);

        rightAction = new ActionFrame(duration, 1200, 3000, 1200, true);
        rightAction.setEnterAnimation(new MoveActionBuilder(1200)
                .setMove(0.0f, 1.0f, 0, 0)
                .setDelay(0)
                .setLoop(true)
                .build());
        rightAction.setZView(0);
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

    private int intensityLocation = 0;
    private float intensity = 1.0f;

    @Override
    public void init(Bitmap fromBitmap, Bitmap toBitmap, List<Bitmap> bitmaps, int screenWidth, int screenHeight) {
        super.init(fromBitmap, toBitmap, bitmaps, screenWidth, screenHeight);
        // mProgram must already be linked; a missing uniform yields -1, which glUniform1f ignores.
        intensityLocation = GLES20.glGetUniformLocation(mProgram, "intensity");
        topAction.init(bitmaps.get(0), screenWidth, screenHeight);
        float[] vertex_points;
        float scale;
        // All three branches use the same bottom strip, y from -1 to -0.8; only scale differs: 4
        // for portrait, 3 for square, 2 for landscape.
        if (screenWidth < screenHeight) {
            vertex_points = new float[]{
                    -1.0f, -0.8f,// A top left 左上角
                    -1.0f, -1f, // B bottom left 左下角
                    1.0f, -0.8f,  // C top right 右上角
                    1f, -1.0f, // D bottom right 右下角
            };
            scale = 4.0f;
        } else if (screenWidth == screenHeight) {
            vertex_points = new float[]{
                    -1.0f, -0.8f,// A top left 左上角
                    -1.0f, -1f, // B bottom left 左下角
                    1.0f, -0.8f,  // C top right 右上角
                    1f, -1.0f, // D bottom right 右下角
            };
            scale = 3;
        } else {
            vertex_points = new float[]{
                    -1.0f, -0.8f,// A top left 左上角
                    -1.0f, -1f, // B bottom left 左下角
                    1.0f, -0.8f,  // C top right 右上角
                    1f, -1.0f, // D bottom right 右下角
            };
            scale = 2;
        }
        topAction.setVertex(vertex_points);
        leftAction.init(bitmaps.get(1), screenWidth, screenHeight);
        leftAction.adjustScaling(screenWidth, screenHeight / 2, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), AnimateInfo.ORIENTATION.LEFT_BOTTOM, scale);
        rightAction.init(bitmaps.get(1), screenWidth, screenHeight);
        rightAction.adjustScaling(screenWidth, screenHeight / 2, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), AnimateInfo.ORIENTATION.RIGHT_BOTTOM, scale);
        // The two stay actions differ only in the sign of the third argument, -0.5 versus 0.5.
        leftAction.setStayAction(new ScaleStayAction(3000, screenWidth, screenHeight, -0.5f, 1.0f, 5, 0.0f));
        rightAction.setStayAction(new ScaleStayAction(3000, screenWidth, screenHeight, 0.5f, 1.0f, 5, 0.0f));
        overlay.loadTexture(bitmaps.get(2));
    }

    @Override
    protected void onCreate() {
        this.createProgramByAssetsFile(GlUtils.readAssetText("shader/base_vertex.sh"), GlUtils.readRawResource(AppIdTableTwo.split_action_fragment));
        // Refills the texture coordinates, one pair per corner; put leaves the position at 8, so
        // position(0) rewinds it for reads to start at the first pair.
        mTexBuffer.clear();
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
            // Example: a stay value of 1.05 gives 0.5, so intensity 0.5; any value at or below 1.0
            // clamps to 0 and gives intensity 1. Outside the stay phase intensity keeps its last
            // value, initially 1.0.
            intensity = (stayAction.getValue() - 1.0f) * 10.0f;
            if (intensity < 0) {
                intensity = 0;
            }
            intensity = 1 - intensity;
        }
        super.drawFrame();

    }

    @Override
    public void drawWiget() {
        // Children are drawn in this order every frame, the overlay last.
        topAction.drawFrame();
        leftAction.drawFrame();
        rightAction.drawFrame();
        overlay.draw();
    }

    @Override
    public void onDestroy() {
        // Base cleanup first, then the three children, then the overlay if present.
        super.onDestroy();
        topAction.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
        if (overlay != null) {
            overlay.onDestroy();
        }
    }
}

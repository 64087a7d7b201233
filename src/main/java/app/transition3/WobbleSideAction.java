/*
 * Draws the side wobble transition: the first cached bitmap over the inherited pos, and the second
 * entering by a smooth 1200 move oriented to BOTTOM before pulsing its corners out and back three
 * times while staying. The constructor builds both layer frames, init places the second layer with
 * adjustScaling and precomputes a per-frame offset, and drawWiget moves the vertices array by that
 * offset and draws both layers.
 */
package app.transition3;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class WobbleSideAction extends ThemeAction2 {

    private ActionFrame secondLayer;
    private ActionFrame firstLayer;
    private float[] vertices = new float[8];
    /**
     * A frame rate of 30 makes this 15 frames; other rates truncate, so 25 gives 12.
     */
    private int stepDuration = 500 * AppConfig.FRAME_RATE / 1000;//单次摇摆时间
    private float[] stepOffset = new float[8];

    public WobbleSideAction(int duration, boolean isNoZaxis) {
        // The last timing value is 0 here, though both layers get 1200, and no enterAnimation is
        // set on the action itself.
        super(duration, 1200, 2500, 0);
        stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1);
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        firstLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        firstLayer.setZView(0);
        secondLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setSmooth(true)
                .setZ(0)
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM)
                .setTranslate(0, 1, 0, 0)
        ));
        secondLayer.setZView(0);
    }


    private void stepForward() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += stepOffset[i];
        }
    }

    private void stepBackward() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= stepOffset[i];
        }
    }

    private float[] computeStep(float[] vertices) {
        float[] step = new float[8];
        float scale = 0.02f;
        // Corners 0 and 1 shift x by -0.02 and corners 2 and 3 by +0.02; corners 0 and 2 shift y
        // by +0.02 and corners 1 and 3 by -0.02.
        float[] vertex = new float[]{
                vertices[0] - scale, vertices[1] + scale,
                vertices[2] - scale, vertices[3] - scale,
                vertices[4] + scale, vertices[5] + scale,
                vertices[6] + scale, vertices[7] - scale
        };
        for (int i = 0; i < 8; i++) {
            // Dividing by stepDuration spreads that shift over one window, about 0.00133 per frame
            // for 15 frames.
            step[i] = (vertex[i] - vertices[i]) / stepDuration;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // With stayCount 36 and 15 frames, frameIndex up to 50 steps out and 51 to 65 steps
            // back, and so on until 125; later stay frames reuse the settled vertices.
            if (frameIndex < stayCount + stepDuration) {
                stepForward();
            } else if (frameIndex < stayCount + stepDuration * 2) {
                stepBackward();
            } else if (frameIndex < stayCount + stepDuration * 3) {
                stepForward();
            } else if (frameIndex < stayCount + stepDuration * 4) {
                stepBackward();
            } else if (frameIndex < stayCount + stepDuration * 5) {
                stepForward();
            } else if (frameIndex < stayCount + stepDuration * 6) {
                stepBackward();
            }
            secondLayer.setVertex(vertices);
        }
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }


    @Override
    public void init(Bitmap lastBitmap, Bitmap nextBitmap, List<Bitmap> cache, int viewWidth, int viewHeight) {
        super.init(lastBitmap, nextBitmap, cache, viewWidth, viewHeight);
        // Requires at least two cached bitmaps and reads pos only after super.init.
        firstLayer.init(cache.get(0), viewWidth, viewHeight);
        firstLayer.setVertex(pos);
        secondLayer.init(cache.get(1), viewWidth, viewHeight);
        float right;
        // Portrait uses right 4 and transY 0.6, otherwise 5 and 0.5, with zoom fixed at 0; right
        // fills both scale arguments.
        if (viewWidth < viewHeight) {
            right = 4;
        } else {
            right = 5;
        }
        float transY;
        if (viewWidth < viewHeight) {
            transY = 0.6f;
        } else {
            transY = 0.5f;
        }
        vertices = secondLayer.adjustScaling(viewWidth,
                viewHeight, cache.get(1).getWidth(), cache.get(1).getHeight(),
                0,
                transY,
                right,
                right);
        stepOffset = computeStep(vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
    }
}

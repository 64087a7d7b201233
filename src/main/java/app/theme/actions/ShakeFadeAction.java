/*
 * Draws a front frame at depth 0 and a back frame at depth -2.5 that fades in from alpha 0 during
 * its 1200 ms entry, then shakes the back frame during the stay phase. The constructor builds both
 * frames. init must run before drawWiget, because it binds the first two bitmaps, places the back
 * frame with adjustScaling and derives per-frame steps from those vertices. On each stay frame
 * drawWiget nudges vertexOffset by the steps and hands it to the back frame, and then both frames
 * draw.
 */
package app.theme.actions;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * 镜头抖动 + 转场效果  dissolve
 * */
public class ShakeFadeAction extends ThemeAction2
{

    private ActionFrame frontFrame;
    private ActionFrame backFrame;
    /**
     * Current back-frame vertices. The array allocated in the constructor is replaced in init by
     * the result of adjustScaling, then changed in place on every stay frame.
     */
    private float[] vertexOffset;
    /**
     * Per-frame change for each of the eight coordinates, set in init from computeStep.
     */
    private float[] vertexStep;
    /**
     * A sixth of the 2500 ms stay in frames, read once at construction: 30 fps gives 12, 25 fps
     * gives 10 after integer division.
     */
    private int oscillateFrames = AppConfig.frameRate * 2500 / 1000 / 6;
    public ShakeFadeAction(int duration , boolean isNoZaxis, int width, int height)
    {
        // The 1200, 2500, 1200 timing is the same as the timing given to both frames below. The
        // 2500 also matches the StayAction length and the span that oscillateFrames divides.
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).enable(true).build();
        vertexOffset = new float[8];
        vertexStep = new float[8];
        this.isNoZaxis = isNoZaxis;
        this.setZView(0);
        frontFrame = new ActionFrame(duration, 1200, 2500, 1200, true);// 渲染前帧的ActionFrame
        frontFrame.setZView(0);
        backFrame = new ActionFrame(duration, 1200, 2500, 1200);// 后帧的ActionFrame
        backFrame.setZView(-2.5f);
        backFrame.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f)
                .alpha(0, 1f).build());
    }

    private void addOffset()
    {
        for (int i = 0; i < 8; i++)
        {
            vertexOffset[i] += vertexStep[i];
        }
    }

    private void subtractOffset()
    {
        for (int i = 0; i < 8; i++)
        {
            vertexOffset[i] -= vertexStep[i];
        }
    }

    /**
     * 根据原顶点计算抖动时每一帧顶点所需的步长
     */
    private float[] computeStep(float[] vertex)
    {
        float[] step = new float[8];
        // Each coordinate moves 0.02 over one half-cycle; 12 frames makes each step about 0.00167.
        float[] endVertex = {vertex[0] - 0.02f, vertex[1] + 0.02f, vertex[2] - 0.02f, vertex[3] - 0.02f, vertex[4] + 0.02f,
                vertex[5] + 0.02f, vertex[6] + 0.02f, vertex[7] - 0.02f};
        for (int i = 0; i < 8; i++)
        {
            step[i] = (endVertex[i] - vertex[i]) / oscillateFrames;
        }
        return step;
    }

    @Override
    public void drawWiget()
    {
        if (getStatus() == ActionStatus.STAY)// 在渐显动画结束后，才开始抖动
        {
            // Six phases after stayCount alternate out and back three times, totalling 6 x
            // oscillateFrames frames, which fits within the 2500 ms stay.
            if (frameIndex < stayCount + oscillateFrames)
            {
                // At 12 frames per phase, frames stayCount to stayCount+11 move out and +12 to +23
                // move back, and so on. From stayCount+72 on, no branch runs and the vertices stay
                // put.
                addOffset();
            }
            else if (frameIndex < stayCount + oscillateFrames * 2)
            {
                subtractOffset();
            }
            else if (frameIndex < stayCount + oscillateFrames * 3)
            {
                addOffset();
            }
            else if (frameIndex < stayCount + oscillateFrames * 4)
            {
                subtractOffset();
            }
            else if (frameIndex < stayCount + oscillateFrames * 5)
            {
                addOffset();
            }
            else if (frameIndex < stayCount + oscillateFrames * 6)
            {
                subtractOffset();
            }
            backFrame.setVertex(vertexOffset);// 设置抖动顶点
        }
        frontFrame.drawFrame();
        backFrame.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap1, List bitmaps, int width, int height)
    {
        super.init(bitmap, bitmap1, bitmaps, width, height);
        // bitmaps needs at least two entries: index 0 feeds the front frame and index 1 the back
        // frame.
        frontFrame.init((Bitmap) bitmaps.get(0), width, height);
        frontFrame.setVertex(pos);
        backFrame.init((Bitmap) bitmaps.get(1), width, height);
        // Portrait gets ratio 3 and every other shape gets 4. anchorX is -0.6 for portrait, -0.7
        // for square and -0.75 for landscape; anchorY is 0.8 for portrait and 0.7 otherwise.
        final float ratio = width < height ? 3f : (width == height ? 4 : 4);
        final float anchorX = width < height ? -0.6f : (width == height ? -0.7f : -0.75f);
        final float anchorY = width < height ? 0.8f : 0.7f;
        vertexOffset = backFrame.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), anchorX, anchorY, ratio,
                ratio);
        // The steps are taken from the scaled vertices, so this must follow adjustScaling. If
        // oscillateFrames is 0, the float division yields infinite or NaN steps.
        vertexStep = computeStep(vertexOffset);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        frontFrame.onDestroy();
        backFrame.onDestroy();
    }
}

/*
 * Draws a front frame at depth 0 and a back frame at depth -2.5 that fades in from alpha 0, and
 * shakes the back frame's vertices out and back three times during the stay phase. Both frames are
 * created in initWidget from the inherited totalTime, so initWidget must run before init,
 * drawWiget or onDestroy. init binds bitmaps 0 and 1, places the back frame with adjustScaling and
 * derives per-frame steps from the result. drawWiget applies those steps on each stay frame.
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
 * 镜头抖动+翻转
 * */
public class ShakeFlipAction extends ThemeAction2
{

    private ActionFrame frontFrame;
    private ActionFrame backFrame;
    private float[] vertexOffset;
    private float[] vertexStep;
    /**
     * 抖动帧数
     * */
    private int oscillateFrames = AppConfig.frameRate * 2500 / 1000 / 6;
    /**
     * oscillateFrames is read from AppConfig.frameRate at construction and is a sixth of the
     * 2500 ms stay in frames: 30 fps gives 12, and a rate below 3 gives 0.
     */
    public ShakeFlipAction(int duration , boolean isNoZaxis)
    {
        // The 2500 ms stay is the span that oscillateFrames splits into six phases.
        super(duration, 1200,2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        vertexOffset = new float[8];
        vertexStep = new float[8];
        this.isNoZaxis = isNoZaxis;
        setZView(0);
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
        // Each coordinate moves 0.02 over one half-cycle; at 12 frames that is about 0.00167 per
        // frame.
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
        if (getStatus() == ActionStatus.STAY)
        {
            // Six phases of oscillateFrames after stayCount, out and back three times, end at the
            // scaled vertices up to float rounding. Together they fit within the 2500 ms stay.
            if (frameIndex < stayCount + oscillateFrames)
            {
                // With 12 frames per phase the shake runs 72 frames, which is 2.4 s at 30 fps and
                // fits inside the 2500 ms stay.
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
            // The vertices are pushed on every stay frame, including after the sixth phase, when
            // they no longer change.
            backFrame.setVertex(vertexOffset);
        }
        frontFrame.drawFrame();
        backFrame.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap1, List bitmaps, int width, int height)
    {
        super.init(bitmap, bitmap1, bitmaps, width, height);
        // Index 0 of bitmaps feeds the front frame and index 1 the back frame, so the list needs
        // at least two entries.
        frontFrame.init((Bitmap) bitmaps.get(0), width, height);
        frontFrame.setVertex(pos);
        // Ratio is 4 for portrait and 5 for square or landscape. For portrait, square and
        // landscape, anchorX is -0.5, -0.6 or -0.2 and anchorY is 0.85, 0.85 or 0.8.
        final float ratio = width < height ? 4f : (width == height ? 5 : 5);
        final float anchorX = width < height ? -0.5f : (width == height ? -0.6f : -0.2f);
        final float anchorY = width < height ? 0.85f : (width == height ? 0.85f : 0.8f);
        backFrame.init((Bitmap) bitmaps.get(1), width, height);
        vertexOffset = backFrame.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), anchorX, anchorY, ratio,
                ratio);
        // The steps are computed from the scaled vertices, so this must follow adjustScaling. An
        // oscillateFrames of 0 makes the steps infinite or NaN.
        vertexStep = computeStep(vertexOffset);

    }

    @Override
    public void initWidget()
    {
        // Uses totalTime rather than the constructor's duration. The front frame's timing matches
        // the action's own 1200, 2500, 1200.
        frontFrame = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        frontFrame.setZView(0);
        // The back frame gets an out time of 0, unlike the front frame's 1200.
        backFrame = new ActionFrame(totalTime, 1200, 2500, 0);
        backFrame.setZView(-2.5f);
        backFrame.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).alpha(0, 1f).build());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        frontFrame.onDestroy();
        backFrame.onDestroy();
    }
}

/*
 * Builds a five-photo scene and shakes the fifth photo while the action stays. Photo 0 fills the
 * inherited pos quad, and photos 1 to 3 slide in as side panels after a 500 delay. Photo 4 is a
 * bottom panel with a scale(0.01f, 1.0f) enter around a scale centre. init places every panel by
 * texture shape and keeps the bottom panel's vertex array. computeStep turns that array into
 * per-frame deltas, and drawWiget moves the vertices back and forth through six equal phases
 * before drawing all five frames. init reads photoCJ indexes 0 to 4 and must run before drawWiget.
 */
package app.theme.effects3;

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

public class MultiPanelAction extends ThemeAction2 {

    /**
     * These are the live bottom-panel vertices. init replaces the array with the one adjustScaling
     * returns, and advance and retreat then change it in place. It holds zeros until init runs.
     */
    private float vertices[] = new float[8];
    /**
     * Frames in one sixth of the 2500 ms stay, e.g. 2500 * 30 / 1000 / 6 = 12. Multiplying first
     * keeps the integer result from becoming 0.
     */
    private int moveFrameCount = 2500 * AppConfig.FRAME_RATE / 1000 / 6;
    /**
     * Per-frame deltas from computeStep. They stay zero until init, so a stay frame drawn before
     * init moves nothing.
     */
    private float vertexStep[] = new float[8];
    private ActionFrame mainPanel;
    private ActionFrame topPanel;
    private ActionFrame leftPanel;
    private ActionFrame rightPanel;
    private ActionFrame bottomPanel;

    public MultiPanelAction(int time, boolean isNoZaxiz, int width, int height) {
        super(time, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2.0F, 0.2F, 1.0F);


        this.isNoZaxis = isNoZaxiz;

        setZView(0);
        mainPanel = new ActionFrame(time, 1200, 2500, 1200, true);
        mainPanel.setEnterAnimation(new MoveActionBuilder(1200).enableAlpha(true).zPosition(0).build());
        mainPanel.setZView(0);

        topPanel = new ActionFrame(time - 1200, 1700, 0, 1200, true);
        topPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .orientation(AnimateInfo.ORIENTATION.TOP).translate(0.0f, -1.0f, 0.0f, 0.0f).delay(500).enableAlpha(true)));
        topPanel.setZView(0);


        leftPanel = new ActionFrame(time - 1200, 1700, 0, 1200, true);
        leftPanel.setEnterAnimation(
                new MoveActionBuilder(1200).translate(-1.0F, 0.0F, 0.0F, 0.0F).delay(500).enableAlpha(true).build());
        leftPanel.setZView(0);


        rightPanel = new ActionFrame(time - 1200, 1700, 0, 1200, true);
        rightPanel.setEnterAnimation(
                new MoveActionBuilder(1200).translate(1.0F, 0.0F, 0.0F, 0.0F).delay(500).enableAlpha(true).build());
        rightPanel.setZView(0);


        // w and h go to setScaleCenter and equal the x4 and y4 offsets init uses to place
        // bottomPanel for the same shape: square 0.7/0.7, portrait 0.6/0.8, landscape 0.8/0.7.
        float w = 0.7f;
        float h = 0.7f;

        if (width == height) {
            w = 0.7f;
            h = 0.7f;
        } else if (width < height) {
            w = 0.6f;
            h = 0.8f;
        } else {
            w = 0.8f;
            h = 0.7f;
        }

        // bottomPanel uses mainPanel's full schedule rather than the side panels' shorter one, so
        // its schedule covers the same stay in which drawWiget shakes it.
        bottomPanel = new ActionFrame(time, 1200, 2500, 1200, true);
        bottomPanel.setZView(0);
        bottomPanel.setEnterAnimation(
                new MoveActionBuilder(1200).enableAlpha(true).zPosition(0.0f).scale(0.01f, 1.0f).build());
        bottomPanel.getEnterAnimation().setScaleCenter(true, w, h);

    }

    /**
     * advance adds and retreat subtracts the same step. An advance phase followed by an
     * equal-length retreat phase therefore returns the vertices to where they started, up to float
     * rounding.
     */
    private void advance() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += vertexStep[i];
        }
    }

    private void retreat() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= vertexStep[i];
        }
    }

    /**
     * The ±0.02 offset per coordinate is spread over moveFrameCount frames, e.g. 0.02 / 12 ≈
     * 0.0017 per frame.
     */
    private float[] computeStep(float[] srcVey) {
        float[] val = new float[8];
        // Reading the array as four x,y pairs, the target moves the vertices by (-,+), (-,-),
        // (+,+) and (+,-), each by 0.02 on both axes. The target itself is discarded once the
        // steps are computed.
        float src[] = new float[]{srcVey[0] - 0.02f, srcVey[1] + 0.02f, srcVey[2] - 0.02f, srcVey[3] - 0.02f,
                srcVey[4] + 0.02f, srcVey[5] + 0.02f, srcVey[6] + 0.02f, srcVey[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            // moveFrameCount must be at least 1, which holds for FRAME_RATE 3 and above: at 2,
            // 2500 * 2 / 1000 = 5 and 5 / 6 = 0, and dividing by 0 gives infinite or NaN steps.
            val[i] = (src[i] - srcVey[i]) / moveFrameCount;
        }
        return val;
    }

    @Override
    public void drawWiget() {
        // 停留阶段底部面板顶点往复移动，产生抖动效果
        if (getStatus() == ActionStatus.STAY) {
            // At FRAME_RATE 25, moveFrameCount is 62500 / 1000 = 62, then 62 / 6 = 10. The six
            // phases then cover frames stayCount to stayCount + 59, and any later stay frame
            // matches no branch and leaves the vertices still.
            if (frameIndex < stayCount + moveFrameCount) {// advance
                advance();
            } else if (frameIndex < stayCount + moveFrameCount * 2) {// retreat
                retreat();
            } else if (frameIndex < stayCount + moveFrameCount * 3) {// advance
                advance();
            } else if (frameIndex < stayCount + moveFrameCount * 4) {// retreat
                retreat();
            } else if (frameIndex < stayCount + moveFrameCount * 5) {// advance
                advance();
            } else if (frameIndex < stayCount + moveFrameCount * 6) {// retreat
                retreat();
            }
            // The vertices are pushed on every stay frame, including those after the sixth phase
            // when they no longer change.
            bottomPanel.setVertex(vertices);
        }

        // bottomPanel is drawn last, after the panel it shakes over.
        mainPanel.drawFrame();
        topPanel.drawFrame();
        leftPanel.drawFrame();
        rightPanel.drawFrame();
        bottomPanel.drawFrame();
    }

    @Override
    public void init(Bitmap waterMarkBp, Bitmap TitleWaterMarkBp, List<Bitmap> photoCJ, int textureWidth,
                     int textureHeight) {
        super.init(waterMarkBp, TitleWaterMarkBp, photoCJ, textureWidth, textureHeight);
        mainPanel.init(photoCJ.get(0), textureWidth, textureHeight);
        mainPanel.setVertex(pos);
        // The top panel mirrors FourPanelAction's placement in y. Its offsets are negative here
        // (-0.7, -0.85, -0.6), and portrait still shrinks it to 1.5 at x 0.
        float w = 3.0f;
        float h = 3.0f;

        if (textureWidth == textureHeight) {
            w = 3.0f;
            h = 3.0f;

        } else if (textureWidth < textureHeight) {
            w = 1.5f;
            h = 1.5f;
        } else {
            w = 3.0f;
            h = 3.0f;
        }
        float x = 0;
        float y = 0;
        if (textureWidth == textureHeight) {
            x = 0.58f;
            y = -0.7f;

        } else if (textureWidth < textureHeight) {
            x = 0.0f;
            y = -0.85f;
        } else {
            x = 0.6f;
            y = -0.6f;
        }
        topPanel.init(photoCJ.get(1), textureWidth, textureHeight);
        topPanel.adjustScaling(textureWidth, textureHeight, photoCJ.get(1).getWidth(),
                photoCJ.get(1).getHeight(), x, y, w, h);
        float w2 = 3.0f;
        float h2 = 3.0f;
        float x2 = 0;
        float y2 = 0;
        if (textureWidth == textureHeight) {
            w2 = 3.0f;
            h2 = 3.0f;
        } else if (textureWidth < textureHeight) {
            w2 = 4.0f;
            h2 = 4.0f;
        } else {
            w2 = 3.0f;
            h2 = 3.0f;
        }
        // leftPanel takes negative x offsets and rightPanel positive ones. Both use 4.0 for
        // portrait and 3.0 otherwise.
        if (textureWidth == textureHeight) {
            x2 = -0.9f;
        } else if (textureWidth < textureHeight) {
            x2 = -0.83f;
        } else {
            x2 = -0.9f;
        }
        if (textureWidth == textureHeight) {
            y2 = -0.5f;
        } else if (textureWidth < textureHeight) {
            y2 = -0.4f;
        } else {
            y2 = -0.4f;
        }
        leftPanel.init(photoCJ.get(2), textureWidth, textureHeight);
        leftPanel.adjustScaling(textureWidth, textureHeight, photoCJ.get(2).getWidth(),
                photoCJ.get(2).getHeight(), x2, y2, w2, h2);

        float w3 = 3.0f;
        float h3 = 3.0f;
        float x3 = 0;
        float y3 = 0;
        if (textureWidth == textureHeight) {
            w3 = 3.0f;
            h3 = 3.0f;
        } else if (textureWidth < textureHeight) {
            w3 = 4.0f;
            h3 = 4.0f;
        } else {
            w3 = 3.0f;
            h3 = 3.0f;
        }
        // Example: a 1920x1080 texture is landscape, so rightPanel gets size 3.0, x3 0.9 and y3
        // 0.2.
        if (textureWidth == textureHeight) {
            x3 = 0.9f;
        } else if (textureWidth < textureHeight) {
            x3 = 0.83f;
        } else {
            x3 = 0.9f;
        }
        if (textureWidth == textureHeight) {
            y3 = 0.5f;
        } else if (textureWidth < textureHeight) {
            y3 = 0.4f;
        } else {
            y3 = 0.2f;
        }
        rightPanel.init(photoCJ.get(3), textureWidth, textureHeight);
        rightPanel.adjustScaling(textureWidth, textureHeight, photoCJ.get(3).getWidth(),
                photoCJ.get(3).getHeight(), x3, y3, w3, h3);
        // bottomPanel always uses size 3, 3, and only its offsets change with the texture shape.
        float x4 = 0;
        float y4 = 0;
        if (textureWidth == textureHeight) {
            x4 = 0.7f;
        } else if (textureWidth < textureHeight) {
            x4 = 0.6f;
        } else {
            x4 = 0.8f;
        }
        if (textureWidth == textureHeight) {
            y4 = 0.7f;
        } else if (textureWidth < textureHeight) {
            y4 = 0.8f;
        } else {
            y4 = 0.7f;
        }
        bottomPanel.init(photoCJ.get(4), textureWidth, textureHeight);
        // The array that adjustScaling returns becomes the vertex state that drawWiget mutates and
        // pushes back through setVertex.
        vertices = bottomPanel.adjustScaling(textureWidth, textureHeight, photoCJ.get(4).getWidth(),
                photoCJ.get(4).getHeight(), x4, y4, 3, 3);
        // The steps do not depend on the vertex values. Each one is ±0.02 / moveFrameCount, so
        // with 10 frames every step is ±0.002.
        vertexStep = computeStep(vertices);
    }

    @Override
    public void onDestroy() {
        // Releases the base action, then each of the five frames created in the constructor.
        super.onDestroy();
        mainPanel.onDestroy();
        topPanel.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
        bottomPanel.onDestroy();
    }
}

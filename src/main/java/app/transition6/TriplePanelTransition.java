/*
 * Animates three sub-frames from the first three bitmaps at z view -2.5, inside this frame's own
 * enter, spring stay and exit actions. initWidget must run before init and drawWiget, since it
 * creates the panels. init places and scales each panel by view shape, keeping the vertex arrays
 * and per-draw steps of the first two. While the status is STAY, drawWiget nudges those two arrays
 * back and forth in six timed windows; the third panel is only drawn.
 */
package app.transition6;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 三幅图片的转场，前两幅在停留阶段来回微动
 */
public class TriplePanelTransition extends ActionFrame {
    private ActionFrame leftPanel, rightPanel,thirdPanel;

    /**
     * Replaced in init by adjustScaling's result, then shifted in place by advance and retreat.
     */
    private float[] rightVertices = new float[8];
    /**
     * Stay-wiggle window length compared with currentTime, using integer math: FRAME_RATE 30 gives
     * 15. It must be nonzero for computeStep's division to give finite steps.
     */
    private int stepDuration = 500*AppConfig.FRAME_RATE/1000;

    private float[] leftVertices = new float[8];

    // 每次偏移动画步点
    private float[] rightStep = new float[8];
    private float[] leftStep = new float[8];

    /**
     * Takes no space or params, and none of the three actions here uses withParams.
     */
    public TriplePanelTransition(int duration) {
        super(duration, 1200, 1800, 1200);
        stayAction = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);

        enterAction=new MoveActionBuilder(1200)
                .translate(0,-2.5f,0,0)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE,0,360)
                .build();

        outAction=new MoveActionBuilder(1200)
                .translate(0, 0,-2.5f,0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,360)
                .build();

    }

    /**
     * Adds one step to every vertex value. retreat subtracts the same amount, so an advance
     * followed by a retreat cancels out up to float rounding.
     */
    private void advance() {
        for (int index = 0; index < rightVertices.length; index++) {
            rightVertices[index] += rightStep[index];
        }
        for (int index = 0; index < leftVertices.length; index++) {
            leftVertices[index] += leftStep[index];
        }

    }

    private void retreat() {
        for (int index = 0; index < rightVertices.length; index++) {
            rightVertices[index] -= rightStep[index];
        }
        for (int index = 0; index < leftVertices.length; index++) {
            leftVertices[index] -= leftStep[index];
        }
    }

    /**
     * Gives a step that moves each of the eight values 0.02, in a fixed sign pattern, over
     * stepDuration calls. For example, index 1 with stepDuration 15 gets +0.02/15 ≈ 0.00133 per
     * call. The input must hold at least eight values.
     */
    private float[] computeStep(float[] vertices) {
        float[] steps = new float[8];
        float[] toValues = new float[]{
                vertices[0] - 0.02f, vertices[1] + 0.02f,
                vertices[2] - 0.02f, vertices[3] - 0.02f,
                vertices[4] + 0.02f, vertices[5] + 0.02f,
                vertices[6] + 0.02f, vertices[7] - 0.02f,
        };
        for (int index = 0; index < steps.length; index++) {
            steps[index] = (toValues[index] - vertices[index]) / stepDuration;
        }
        return steps;
    }

    @Override
    public void drawWiget() {
        // 停留阶段交替放大、缩小顶点，共六步
        if (getStatus()==ActionStatus.STAY){
            // Each branch applies one step per draw. With three advance and three retreat windows,
            // the arrays return to their init values when every window sees the same number of
            // draws. After the sixth window they stop changing.
            if (currentTime < stayStartTime + stepDuration) {
                advance();
            } else if (currentTime < stayStartTime + stepDuration * 2) {
                retreat();
            } else if (currentTime < stayStartTime + stepDuration * 3) {
                advance();
            } else if (currentTime < stayStartTime + stepDuration * 4) {
                retreat();
            } else if (currentTime < stayStartTime + stepDuration * 5) {
                advance();
            } else if (currentTime < stayStartTime + stepDuration * 6) {
                retreat();
            }
            rightPanel.setVertex(rightVertices);
            leftPanel.setVertex(leftVertices);
        }
        leftPanel.drawFrame();
        rightPanel.drawFrame();
        thirdPanel.drawFrame();
    }


    @Override
    public void init(Bitmap srcBitmap, Bitmap dstBitmap, List<Bitmap> bitmaps, int viewWidth, int viewHeight) {
        super.init(srcBitmap, dstBitmap, bitmaps, viewWidth, viewHeight);

        // Scale argument for the left panel: 4, or 3 in landscape.
        float timesL=4;
        if (viewWidth>viewHeight){
            timesL=3;
        }

        // Left panel placement: 0.7/0.7 for landscape, 0.75/0.8 for portrait, 0.75/0.75 for
        // square. left_height is passed before left_width.
        float left_height=0.7f;
        float left_width=0.7f;
        if (viewWidth<viewHeight){
            left_height=0.75f;
            left_width=0.8f;
        }else if (viewWidth==viewHeight){
            left_height=0.75f;
            left_width=0.75f;
        }

        leftPanel.init(bitmaps.get(0), viewWidth, viewHeight);
        leftVertices=leftPanel.adjustScaling(viewWidth, viewHeight, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), left_height, left_width, timesL,timesL);

        float right_height=-0.7f;
        float right_width=0.7f;
        // timesL is reused for the right panel: 8 for portrait and 10 otherwise. Square and
        // landscape share all three values.
        timesL=8;
        if(viewWidth<viewHeight){
            right_height=-0.65f;
            right_width=0.8f;
            timesL=8;

        }else if(viewWidth==viewHeight){
            right_height=-0.8f;
            right_width=0.65f;
            timesL=10;

        }else{
            right_height=-0.8f;
            right_width=0.65f;
            timesL=10;

        }

        rightPanel.init(bitmaps.get(1), viewWidth, viewHeight);
        rightVertices=rightPanel.adjustScaling(viewWidth, viewHeight, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), right_height, right_width, timesL,timesL);
        // Both steps are computed only after both adjustScaling calls have filled the arrays.
        rightStep = computeStep(rightVertices);
        leftStep = computeStep(leftVertices);

        // The left_* variables are reused for the third panel with negative values: -0.65/-0.8 for
        // portrait, -0.8/-0.7 otherwise. The third panel's scale is fixed at 4.
        left_height=-0.65f;
        left_width=-0.7f;

        if (viewWidth<viewHeight){
            left_height=-0.65f;
            left_width=-0.8f;
        }else if (viewWidth==viewHeight){
            left_height=-0.8f;
            left_width=-0.7f;
        }else{
            left_height=-0.8f;
            left_width=-0.7f;
        }

        // Needs at least three bitmaps; index 2 belongs to this panel.
        thirdPanel.init(bitmaps.get(2), viewWidth, viewHeight);
        thirdPanel.adjustScaling(viewWidth, viewHeight, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), left_height, left_width, 4f,4f);
    }

    @Override
    public void initWidget() {
        // Built without the trailing flag. Left and third panels enter with translate (1,0,0,0)
        // and right with (0,1,0,0); the third also fades in. All three fade out from alpha 1 to 0.
        leftPanel = new ActionFrame(duration, 1200, 3000, 1200);
        leftPanel.setZView(-2.5f);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .zView(-2.5f)
                .translate(1, 0, 0, 0)
                .build()
        );
        leftPanel.setOutAnimation(new MoveActionBuilder(1200)
                .alpha(1,0)
                .zView(-2.5f)
                .build()
        );
        rightPanel = new ActionFrame(duration, 1200, 3000, 1200);
        rightPanel.setZView(-2.5f);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .zView(-2.5f)
                .translate(0, 1, 0, 0)
                .build()
        );
        rightPanel.setOutAnimation(new MoveActionBuilder(1200)
                .alpha(1,0)
                .zView(-2.5f)
                .build()
        );

        thirdPanel = new ActionFrame(duration, 1200, 3000, 1200);
        thirdPanel.setZView(-2.5f);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .zView(-2.5f)
                .translate(1, 0, 0, 0)
                .alpha(0,1)
                .build()
        );
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200)
                .alpha(1, 0)
                .zView(-2.5f)
                .build()
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
        thirdPanel.onDestroy();
    }
}

/*
 * Five-panel animation that extends the three-panel layout with left and right image panels, which
 * pulse during the stay phase. swayFrames is half a second of frames. computeStep turns a 0.02
 * offset per coordinate into per-frame increments. drawWiget then alternates stepForward and
 * stepBackward every swayFrames frames, counted from stayCount, for six passes. Panels are created
 * in initWidget, and init relies on them already existing when it binds bitmaps and rectangles.
 * The bitmap list needs at least four entries.
 */
package app.theme.sway;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * 交错
 */
public class SwayStayAction extends ThemeAction2 {
    private ActionFrame topPanel;//顶部
    private ActionFrame centerPanel;//中间
    private ActionFrame bottomPanel;//底部
    private ActionFrame leftPanel;//左面
    private ActionFrame rightPanel;//右面

    /**
     * These hold the live corner coordinates of the side panels, changed in place on each stay
     * frame. The step arrays hold the matching per-frame increments.
     */
    private float[] leftVertices = new float[8];
    private float[] leftStep = new float[8];
    private float[] rightVertices = new float[8];
    private float[] rightStep = new float[8];


    // frames for half a second of swaying
    private int swayFrames;

    public SwayStayAction(int durationTime, boolean isNoZaxis) {
        super(durationTime, 1200, durationTime - 2400, 1200);
        swayFrames = AppConfig.FRAME_RATE * 500 / 1000;
        stayAction = new StayAction(stayTime, true, 2, 0.1f, 1f);
        this.isNoZaxis = isNoZaxis;
    }

    /**
     * Each call adds one increment to all eight coordinates, and swayFrames calls move each
     * coordinate the full 0.02.
     */
    private void stepForward() {
        for (int i = 0; i < leftVertices.length; i++) {
            leftVertices[i] += leftStep[i];
        }
        for (int i = 0; i < rightVertices.length; i++) {
            rightVertices[i] += rightStep[i];
        }
    }

    /**
     * This is the exact inverse of stepForward, so equal numbers of forward and backward calls
     * bring the vertices back to where they began, up to float rounding.
     */
    private void stepBackward() {
        for (int i = 0; i < leftVertices.length; i++) {
            leftVertices[i] -= leftStep[i];
        }
        for (int i = 0; i < rightVertices.length; i++) {
            rightVertices[i] -= rightStep[i];
        }
    }

    private float[] computeStep(float[] vertices) {
        float[] step = new float[8];
        // The target moves the x of vertices 0 and 1 down and the x of 2 and 3 up by 0.02. It
        // moves the y of vertices 0 and 2 up and the y of 1 and 3 down by 0.02.
        float[] f = new float[]{
                vertices[0] - 0.02f,
                vertices[1] + 0.02f,
                vertices[2] - 0.02f,
                vertices[3] - 0.02f,

                vertices[4] + 0.02f,
                vertices[5] + 0.02f,
                vertices[6] + 0.02f,
                vertices[7] - 0.02f,
        };
        // Each step is the 0.02 difference divided by swayFrames. With 15 sway frames, that is
        // about 0.00133 per frame.
        for (int i = 0; i < step.length; i++) {
            step[i] = (f[i] - vertices[i]) / swayFrames;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            // There are six half-second windows after stayCount: forward, back, forward, back,
            // forward, back. After the sixth window, neither step runs and the vertices stay at
            // their starting shape.
            if (frameIndex < (stayCount + swayFrames)) {
                stepForward();
            } else if (frameIndex < (stayCount + 2 * swayFrames)) {
                stepBackward();
            } else if (frameIndex < (stayCount + 3 * swayFrames)) {
                stepForward();
            } else if (frameIndex < (stayCount + 4 * swayFrames)) {
                stepBackward();
            } else if (frameIndex < (stayCount + 5 * swayFrames)) {
                stepForward();
            } else if (frameIndex < (stayCount + 6 * swayFrames)) {
                stepBackward();
            }
            // The vertices are pushed on every stay frame, even after the sway has finished.
            leftPanel.setVertex(leftVertices);
            rightPanel.setVertex(rightVertices);
        }

        // Top, bottom and centre are drawn first, and the two side panels last.
        topPanel.drawFrame();
        bottomPanel.drawFrame();
        centerPanel.drawFrame();

        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap DWIBitmap, Bitmap DSIBitmap, List<Bitmap> bitmapList, int widget, int height) {
        super.init(DWIBitmap, DSIBitmap, bitmapList, widget, height);

        // The top and bottom strips share bitmap 0, the centre uses 1, the left panel uses 2 and
        // the right panel uses 3.
        topPanel.init(bitmapList.get(0), widget, height);
        pos = new float[]{
                -1f, 1f,    //0
                -1f, 0.8f,  //1
                1f, 1f,     //2
                1f, 0.8f    //3
        };
        topPanel.setVertex(pos);

        bottomPanel.init(bitmapList.get(0), widget, height);
        pos = new float[]{
                -1f, -0.8f,  //0
                -1f, -1f,    //1
                1f, -0.8f,   //2
                1f, -1f      //3
        };
        bottomPanel.setVertex(pos);

        centerPanel.init(bitmapList.get(1), widget, height);
        centerPanel.setVertex(new float[]{
                -1f, 1f,     //0
                -1f, -1f,    //1
                1f, 1f,      //2
                1f, -1f      //3
        });

        // Both branches give 5, so orientation does not change this scale.
        float scale = widget < height ? 5 : 5;
        leftPanel.init(bitmapList.get(2), widget, height);
        // adjustScaling's result replaces the initial eight-element array, and computeStep later
        // reads indices 0 to 7 from it.
        leftVertices = leftPanel.adjustScaling(widget, height, bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(), 0.2f, 0.8f, scale, scale);

        scale = widget >= height ? 5 : 5;


        // The right panel's x offset depends on orientation: portrait gives -0.7, square gives
        // -0.5 and landscape gives -0.2. For example, 720x1280 gives -0.7.
        float xOffset = widget < height ? -0.7f : widget == height ? -0.5f : -0.2f;

        rightPanel.init(bitmapList.get(3), widget, height);
        rightVertices = rightPanel.adjustScaling(widget, height, bitmapList.get(3).getWidth(), bitmapList.get(3).getHeight(), xOffset, 0.8f, scale, scale);

        // The steps must be computed after both vertex arrays come from adjustScaling, because
        // they are derived from those coordinates.
        leftStep = computeStep(leftVertices);
        rightStep = computeStep(rightVertices);
    }

    @Override
    public void initWidget() {
        //中间
        centerPanel = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        // The centre and side panels only scale in and have no out animation. Only the top and
        // bottom strips animate out.
        centerPanel.setEnterAnimation(new MoveActionBuilder(1200).scale(0, 0.8f).smooth(true).persist(true).build());
        centerPanel.setZView(0f);

        leftPanel = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200).scale(0, 1).smooth(true).persist(true).build());
        leftPanel.setZView(0f);

        rightPanel = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200).scale(0, 1).smooth(true).persist(true).build());
        rightPanel.setZView(0f);

        //顶部
        topPanel = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        topPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0f, 1f, 0f, 0f).smooth(true).persist(true).build());
        topPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0f, 0f, 0f, 1f).smooth(true).persist(true).build());
        topPanel.setZView(0f);

        //底部
        bottomPanel = new ActionFrame(totalTime, 1200, stayTime, 1200, true);
        bottomPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0f, -1f, 0f, 0f).smooth(true).persist(true).build());
        bottomPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0f, 0f, 0f, -1f).smooth(true).persist(true).build());
        bottomPanel.setZView(0f);
    }

    /**
     * Besides the superclass teardown, each of the five panels created in initWidget is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        centerPanel.onDestroy();
        leftPanel.onDestroy();
        topPanel.onDestroy();
        bottomPanel.onDestroy();
        rightPanel.onDestroy();
    }
}

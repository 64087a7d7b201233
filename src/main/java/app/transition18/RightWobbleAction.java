/*
 * Builds a theme transition in which the main picture enters from the right and leaves toward the
 * bottom, with two overlay frames. The first overlay fades in and out. The second slides in and,
 * during the stay phase, wobbles as its eight vertex coordinates move back and forth three times.
 * init places both overlays from bitmaps 0 and 1 and takes the second overlay's vertex array and
 * per-frame wobble step from that placement. drawWiget then changes those vertices in place on
 * each stay frame and hands them to the second overlay before drawing both frames.
 */
package app.transition18;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 主题转场动画，摇摆
 */

public class RightWobbleAction extends ThemeAction2 {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    /**
     * This is the number of frames in one 500 ms wobble phase, using integer math: at a FRAME_RATE
     * of 30 it is 500 * 30 / 1000 = 15, and a FRAME_RATE below 2 gives 0.
     */
    private int wobbleFrames = 500 * AppConfig.FRAME_RATE / 1000;
    /**
     * Holds the per-frame change for each of the eight vertex coordinates, filled by computeStep
     * in init.
     */
    private float[] wobbleStep = new float[8];
    /**
     * Holds the second overlay's current vertex coordinates. init replaces it with the array
     * adjustScaling returns, and it is then changed in place during the stay.
     */
    private float[] vertices = new float[8];

    public RightWobbleAction(int screenWidth, boolean isNoZaxis, int previousOrientation, int newOrientation) {
        super(screenWidth, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(2.0f, 0.0f, 0.0f, 0.0f)
                .orientation(AnimateInfo.ORIENTATION.RIGHT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.0f, 0.0f, 0.0f, 2.0f)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        firstLayer = new ActionFrame(screenWidth - 1200, 1700, 0, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .depth(0.0f).flat(true).fade(0, 1.0f).build());
        firstLayer.setZView(0.0f);
        firstLayer.setOutAnimation(new MoveActionBuilder(1200)
                .depth(0.0f).flat(true).fade(1.0f, 0).build());
        secondLayer = new ActionFrame(screenWidth - 1200, 1200, 0, 1200, true);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .translate(0.0f, 1.0f, 0.0f, 0.0f)
                .flat(true).build());
        secondLayer.setZView(0.0f);
        secondLayer.setOutAnimation(new MoveActionBuilder(1200)
                .depth(0.0f).flat(true).fade(1.0f, 0).build());
    }


    @Override
    public void drawWiget() {
        // The six ranges each span wobbleFrames frames and alternate advance and retract. After
        // three equal out-and-back swings the vertices end where they started and stay still for
        // the rest of the stay. The first range also covers every frame index below stayCount.
        if (getStatus() == ActionStatus.STAY) {
            if (frameIndex < stayCount + wobbleFrames) {
                advanceVertices();
            } else if (frameIndex < stayCount + wobbleFrames * 2) {
                retractVertices();
            } else if (frameIndex < stayCount + wobbleFrames * 3) {
                advanceVertices();
            } else if (frameIndex < stayCount + wobbleFrames * 4) {
                retractVertices();
            } else if (frameIndex < stayCount + wobbleFrames * 5) {
                advanceVertices();
            } else if (frameIndex < stayCount + wobbleFrames * 6) {
                retractVertices();
            }
            // The vertices are sent on every stay frame, including after the swings have ended.
            secondLayer.setVertex(vertices);
        }
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }

    private void advanceVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += wobbleStep[i];
        }
    }

    private void retractVertices() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= wobbleStep[i];
        }
    }

    private float[] computeStep(float[] final_vertices) {
        float[] step = new float[8];
        // The target shape offsets each coordinate by 0.02 in the sign pattern -, +, -, -, +, +,
        // +, -.
        float[] vertices = new float[]{final_vertices[0] - 0.02f, final_vertices[1] + 0.02f,
                final_vertices[2] - 0.02f, final_vertices[3] - 0.02f, final_vertices[4] + 0.02f, final_vertices[5] + 0.02f,
                final_vertices[6] + 0.02f, final_vertices[7] - 0.02f};
        for (int i = 0; i < vertices.length; i++) {
            // Each step is the offset divided by the frame count, so one phase of wobbleFrames
            // advances reaches the target. For example, -0.02 / 15 is about -0.00133 per frame at
            // 15 frames.
            step[i] = (vertices[i] - final_vertices[i]) / wobbleFrames;
        }
        return step;
    }

    @Override
    public void init(Bitmap originalBitmap, Bitmap layerBitmap, List<Bitmap> bitmapList,
                   int previousOrientation, int newOrientation) {
        super.init(originalBitmap, layerBitmap, bitmapList, previousOrientation, newOrientation);
        // For the first overlay, equal orientations and previous > new both give scale 0 and
        // translate (0, 0); only previous < new gives scale 1.5 and translate (0.35, 0.8).
        float scaleX = previousOrientation == newOrientation ?
                0.0f : previousOrientation < newOrientation ?
                1.5f : 0.0f;
        float scaleY = previousOrientation == newOrientation ?
                0.0f : previousOrientation < newOrientation ?
                1.5f : 0.0f;
        float translateX = previousOrientation == newOrientation ?
                0.0f : previousOrientation < newOrientation ?
                0.35f : 0.0f;
        float translateY = previousOrientation == newOrientation ?
                0.0f : previousOrientation < newOrientation ?
                0.8f : 0.0f;
        firstLayer.init(bitmapList.get(0), previousOrientation, newOrientation);
        firstLayer.adjustScaling(previousOrientation, newOrientation,
                bitmapList.get(0).getWidth(),
                bitmapList.get(0).getHeight(), translateX, translateY, scaleX, scaleY);
        // For the second overlay, scale is 1.5, 1.2 or 2.0 and translate Y is 0.75, -0.82 or -0.7,
        // for equal, previous smaller and previous larger respectively. Its X translate is 0.
        scaleX = previousOrientation == newOrientation ?
                1.5f : previousOrientation < newOrientation ?
                1.2f : 2.0f;
        scaleY = previousOrientation == newOrientation ?
                1.5f : previousOrientation < newOrientation ?
                1.2f : 2.0f;
        translateY = previousOrientation == newOrientation ?
                0.75f : previousOrientation < newOrientation ?
                -0.82f : -0.7f;
        secondLayer.init(bitmapList.get(1), previousOrientation, newOrientation);
        // The returned vertices become the wobble's starting shape. wobbleStep must therefore be
        // computed after this call, and init must run before the stay phase draws. The list needs
        // at least two bitmaps.
        vertices = secondLayer.adjustScaling(previousOrientation, newOrientation,
                bitmapList.get(1).getWidth(),
                bitmapList.get(1).getHeight(), 0f,
                translateY, scaleX, scaleY);
        wobbleStep = computeStep(vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
    }


}

/*
 * Builds a transition from three of the item's fade-in bitmaps: a first layer that slides in and
 * scales during the stay, and two side layers that fade in while their quads pulse larger and
 * smaller. The frame itself enters translating and rotating 180 degrees about Y, stays under a
 * depth animation, then leaves. initWidget creates the layers before init sizes them and
 * precomputes per-frame vertex deltas, which drawWiget applies before drawing all three layers
 * each frame.
 */
package app.theme.babyone;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.DepthAnimator;
import app.ixtefen.ScaleStayAction;
import app.imagecache.AppConfig;

import java.util.List;

public class SlideFlipAction extends ActionFrame {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;

    private float[] secondVertices = new float[8];
    private float[] thirdVertices = new float[8];

    // number of frames in half a second
    private int stepCount = 500 * AppConfig.frameRate / 1000;

    private float[] secondStepDelta = new float[8];
    private float[] thirdStepDelta = new float[8];

    public SlideFlipAction(int duration, int viewWidth, int viewHeight) {
        super(duration, 1200, 3000, 1200);
        DepthAnimator depthAnimator = new DepthAnimator(3000, -2F);
        depthAnimator.setZView(-2.5F);
        stayAction = depthAnimator;
        enterAnimation = new MoveActionBuilder(1200).translate(-2.0F, 0.0F, 0.0F, 0.0F)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 180.0F, 0.0F).setZView(-2.5F).build();
        outAnimation = new MoveActionBuilder(1200).translate(0, 0, 0, -2.5F).setZView(-2.5F)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 0).build();
        setZView(-2.5F);
    }

    /**
     * Moves both side quads one step toward their enlarged corners; stepBack removes exactly one
     * step, so equal counts of each return them to where init left them, up to float rounding.
     */
    private void stepForward() {
        for (int i = 0; i < secondVertices.length; i++) {
            secondVertices[i] += secondStepDelta[i];
        }

        for (int i = 0; i < thirdVertices.length; i++) {
            thirdVertices[i] += thirdStepDelta[i];
        }
    }

    private void stepBack() {
        for (int i = 0; i < secondVertices.length; i++) {
            secondVertices[i] -= secondStepDelta[i];
        }

        for (int i = 0; i < thirdVertices.length; i++) {
            thirdVertices[i] -= thirdStepDelta[i];
        }
    }

    // per-frame offset that grows the quad by 0.02 on each side over stepCount frames
    private float[] computeStepDelta(float[] vertices) {
        float[] delta = new float[8];

        float extend = 0.02f;
        float[] endVertices = new float[]{vertices[0] - extend, vertices[1] + extend, vertices[2] - extend,
                vertices[3] - extend, vertices[4] + extend, vertices[5] + extend, vertices[6] + extend,
                vertices[7] - extend};

        for (int i = 0; i < delta.length; i++) {
            // At 30 fps stepCount is 500 * 30 / 1000 = 15, so a corner 0.02 away moves about
            // 0.00133 per frame and arrives after one phase.
            delta[i] = (endVertices[i] - vertices[i]) / stepCount;
        }

        return delta;
    }

    @Override
    public void drawWiget() {
        // Vertices change only in the stay status, in six phases of stepCount frames counted from
        // the end of entry: grow, shrink, grow, shrink, grow, shrink. Later stay frames leave them
        // at their start values, yet they are still pushed to both layers.
        if (getStatus() == ActionStatus.STAY) {
            if (currentFrame < enterFrames + stepCount) {
                stepForward();
            } else if (currentFrame < enterFrames + stepCount * 2) {
                stepBack();
            } else if (currentFrame < enterFrames + stepCount * 3) {
                stepForward();
            } else if (currentFrame < enterFrames + stepCount * 4) {
                stepBack();
            } else if (currentFrame < enterFrames + stepCount * 5) {
                stepForward();
            } else if (currentFrame < enterFrames + stepCount * 6) {
                stepBack();
            }

            secondLayer.setVertex(secondVertices);
            thirdLayer.setVertex(thirdVertices);
        }

        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
    }

    @Override
    public void init(android.graphics.Bitmap bitmap, android.graphics.Bitmap bitmap2, List bitmapFadeIns, int viewWidth, int viewHeight) {
        // bitmapFadeIns must hold at least three bitmaps; indexes 0, 1 and 2 feed the first,
        // second and third layers in that order.
        super.init(bitmap, bitmap2, bitmapFadeIns, viewWidth, viewHeight);
        firstLayer.init((Bitmap) bitmapFadeIns.get(0), viewWidth, viewHeight);
        int columns, rows;
        float mx, my, centerY;
        // Grid of 2×4 cells for portrait and 4×2 for landscape. With integer division, 1080×1920
        // gives 540×480. centerY is 0.8 in both cases.
        if (viewWidth < viewHeight) {
            columns = 2;
            rows = 4;
            mx = 2.4f;
            my = 4.8f;
            centerY = 0.8f;
        } else {
            columns = 4;
            rows = 2;
            mx = 4.8f;
            my = 2.4f;
            centerY = 0.8f;
        }
        // Each layer is fitted to one grid cell; the first layer's returned vertices are dropped
        // because only the side layers are stepped.
        firstLayer.adjustScaling(viewWidth / columns, viewHeight / rows, ((Bitmap) bitmapFadeIns.get(0)).getWidth(), ((Bitmap) bitmapFadeIns.get(0)).getHeight(),
                0, centerY, mx, my);
        firstLayer.setStayAction(new ScaleStayAction(3000, viewWidth, viewHeight, 0, 1, 5, -2.5F));

        // The side layers take the larger factors mx1 and my1 and sit at 0.8 and -0.8 where the
        // first layer used 0; my is reused as their shared second coordinate, -0.9 in both
        // orientations.
        float mx1, my1;
        if (viewWidth < viewHeight) {
            mx1 = 6f;
            my1 = 12f;
            my = -0.9f;
        } else {
            mx1 = 12f;
            my1 = 6f;
            my = -0.9f;
        }

        secondLayer.init((Bitmap) bitmapFadeIns.get(1), viewWidth, viewHeight);
        secondVertices = secondLayer.adjustScaling(viewWidth / columns, viewHeight / rows, ((Bitmap) bitmapFadeIns.get(1)).getWidth(), ((Bitmap) bitmapFadeIns.get(1)).getHeight(),
                0.8f, my, mx1, my1);
        thirdLayer.init((Bitmap) bitmapFadeIns.get(2), viewWidth, viewHeight);
        thirdVertices = thirdLayer.adjustScaling(viewWidth / columns, viewHeight / rows, ((Bitmap) bitmapFadeIns.get(2)).getWidth(), ((Bitmap) bitmapFadeIns.get(2)).getHeight(),
                -0.8f, my, mx1, my1);

        // Deltas are taken from the vertices adjustScaling just returned, so they must follow it;
        // the stepping methods then edit those arrays in place.
        secondStepDelta = computeStepDelta(secondVertices);
        thirdStepDelta = computeStepDelta(thirdVertices);
    }

    @Override
    public void initWidget() {
        // The first layer enters and leaves by translation, while the second and third fade in
        // from alpha 0 and out to alpha 0, all with the frame's own timing.
        firstLayer = new ActionFrame(duration, 1200, 3000, 1200);
        firstLayer.setZView(-2.5F);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5F).translate(0f, 1f, 0f, 0f).build());
        firstLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0f, 0f, 0f, 1f).setZView(-2.5F).build());

        secondLayer = new ActionFrame(duration, 1200, 3000, 1200);
        secondLayer.setZView(-2.5F);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5F).alpha(0, 1).build());
        secondLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).setZView(-2.5F).build());

        thirdLayer = new ActionFrame(duration, 1200, 3000, 1200);
        thirdLayer.setZView(-2.5F);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5F).alpha(0, 1).build());
        thirdLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).setZView(-2.5F).build());
    }

    @Override
    public void onDestroy() {
        // Destroys the frame and all three layers, so initWidget must have run first.
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
    }
}

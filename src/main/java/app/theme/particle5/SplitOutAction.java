/*
 * Composes one item's transition from the base ThemeAction2 image and four ActionFrame pieces.
 * Unlike its siblings, the base gets an exit scale rather than an entry one, and the strip piece
 * sits on the left. The constructor sets animations from the canvas size, and init then sizes the
 * pieces from the view size and the first four bitmaps of its list. Both must run before
 * drawWiget.
 */
package app.theme.particle5;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class SplitOutAction extends ThemeAction2 {
    private ActionFrame firstPiece;
    private ActionFrame secondPiece;
    private ActionFrame thirdPiece;
    private ActionFrame fourthPiece;


    public SplitOutAction(int trackTime, boolean horizontal, int canvasWidth, int canvasHeight) {
        super(trackTime, 1200, 2500, 1200);
        // This StayAction takes true and an end value of 1, while the enter-scaled variants pass
        // false and 1.2.
        this.stayAction = new StayAction(2500, true, 1, 0.2f, 1.f);
        // The 1.2 scale is applied as the out animation here, where other variants use it as the
        // enter animation.
        this.outAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f).setFillAfter(true)
                .build();
        isNoZaxis = horizontal;
        setZView(0);

        /**
         * 第1个Action
         */
        firstPiece = new ActionFrame(trackTime, 1200, 2500, 1200, true);
        firstPiece.setEnterAnimation(new MoveActionBuilder(1200)
                .setFillAfter(true)
                .setDelay(0)
                .build());
        firstPiece.setZView(0);

        // The second piece starts on the left, at x -0.7 (portrait) or -0.8, with y 0.8 or 0.7;
        // init must repeat these values.
        float x2 = canvasWidth < canvasHeight ? -0.7f : -0.8f;
        float y2 = canvasWidth < canvasHeight ? 0.8f : 0.7f;
        /**
         *  第2个Action
         */
        secondPiece = new ActionFrame(trackTime, 1200, 2500, 1200, true);
        secondPiece.setZView(0);
        secondPiece.setEnterAnimation(new MoveActionBuilder(1200)
                .setFillAfter(true)
                .setDelay(0)
                .scale(0.01f, 1f)
                .build());
        secondPiece.getEnterAnimation().setTranslate(true, x2, y2);

        /**
         * 第3个Action
         */
        float y3 = canvasWidth < canvasHeight ? -0.8f : -0.7f;
        thirdPiece = new ActionFrame(trackTime, 1200, 2500, 1200, true);
        thirdPiece.setZView(0);
        thirdPiece.setEnterAnimation(new MoveActionBuilder(1200)
                .setFillAfter(true)
                .setDelay(0)
                .scale(0.01f, 1f)
                .build());
        thirdPiece.getEnterAnimation().setTranslate(true, 0.8f, y3);

        /**
         * 第4个Action
         */
        fourthPiece = new ActionFrame(trackTime, 1200, 2500, 1200, true);
        fourthPiece.setZView(0);
        // The rotation is -2, the opposite sign of the bottom and offset variants.
        fourthPiece.setEnterAnimation(new MoveActionBuilder(1200)
                .setFillAfter(true)
                .setDelay(0)
                .setRotate(-2, 0, 0, 0)
                .build());


    }

    @Override
    public void drawWiget() {
        firstPiece.drawFrame();
        secondPiece.drawFrame();
        thirdPiece.drawFrame();
        fourthPiece.drawFrame();
    }


    @Override
    public void init(Bitmap bmp0, Bitmap bmp1, List<Bitmap> bmps, int viewWidth, int viewHeight) {
        super.init(bmp0, bmp1, bmps, viewWidth, viewHeight);

        firstPiece.init(bmps.get(0), viewWidth, viewHeight);
        // The first piece shares the base vertices and so overlays the base image exactly.
        firstPiece.setVertex(this.pos);

        // Pieces two and three get the view halved along its longer side. For example, 1080x1920
        // becomes 1080x960, while a square or landscape view halves the width instead.
        int m1 = viewWidth < viewHeight ? 1 : 2;
        int m2 = viewWidth < viewHeight ? 2 : 1;

        float dx2 = viewWidth < viewHeight ? 3 : 6;
        float dy2 = viewWidth < viewHeight ? 6 : 3;

        // Same offsets as the constructor's x2 and y2, which keeps the enter translation and the
        // scaled placement in agreement.
        float x2 = viewWidth < viewHeight ? -0.7f : -0.8f;
        float y2 = viewWidth < viewHeight ? 0.8f : 0.7f;
        secondPiece.init(bmps.get(1), viewWidth, viewHeight);
        secondPiece.adjustScaling(viewWidth / m1, viewHeight / m2, bmps.get(1).getWidth(), bmps.get(1).getHeight(), x2, y2, dx2, dy2);

        float y3 = viewWidth < viewHeight ? -0.8f : -0.7f;
        float dx3 = viewWidth < viewHeight ? 5 : 10;
        float dy3 = viewWidth < viewHeight ? 10 : 5;
        thirdPiece.init(bmps.get(2), viewWidth, viewHeight);
        thirdPiece.adjustScaling(viewWidth / m1, viewHeight / m2, bmps.get(2).getWidth(), bmps.get(2).getHeight(), 0.8f, y3, dx3, dy3);

        fourthPiece.init(bmps.get(3), viewWidth, viewHeight);
        // The pairs go left-top, left-bottom, right-top, right-bottom, making a strip from x -1.0
        // with bottom -0.95. It ends at x 0.4 for portrait and square views and at x 0 for
        // landscape. Its top is -0.8, -0.75 or -0.7 respectively.
        float[] pos2 = viewWidth < viewHeight ? new float[]{
                -1.0f, -0.8f,
                -1.0f, -0.95f,
                0.4f, -0.8f,
                0.4f, -0.95f
        } : viewWidth == viewHeight ? new float[]{
                -1.0f, -0.75f,
                -1.0f, -0.95f,
                0.4f, -0.75f,
                0.4f, -0.95f} : new float[]{
                -1.0f, -0.7f,
                -1.0f, -0.95f,
                0, -0.7f,
                0, -0.95f
        };
        this.fourthPiece.setVertex(pos2);
    }

    @Override
    public void onDestroy() {
        // The base is torn down before the four pieces.
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
        thirdPiece.onDestroy();
        fourthPiece.onDestroy();
    }
}

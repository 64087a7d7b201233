/*
 * Presents one item's transition as the base ThemeAction2 image with four ActionFrame pieces
 * layered on it. The base gets no enter or out animation of its own. Piece two comes in from the
 * lower left, piece three from the upper right, and piece four is a strip along the top.
 * Animations are built from the canvas size, and init places the pieces from the view size and the
 * first four bitmaps of its list.
 */
package app.theme.particle5;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class SplitTopAction extends ThemeAction2 {
    private ActionFrame firstPiece;
    private ActionFrame secondPiece;
    private ActionFrame thirdPiece;
    private ActionFrame fourthPiece;


    public SplitTopAction(int trackTime, boolean horizontal, int canvasWidth, int canvasHeight) {
        super(trackTime, 1200, 2500, 1200);
        // Unlike the other variants, this StayAction passes 2 as its third argument.
        this.stayAction = new StayAction(2500, true, 2, 0.2f, 1.f);
        // The horizontal flag only sets isNoZaxis; orientation is judged from sizes.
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

        // Portrait starts the second piece at (-0.7, -0.8), otherwise (-0.8, -0.7); init must use
        // the same pair.
        float x2 = canvasWidth < canvasHeight ? -0.7f : -0.8f;
        float y2 = canvasWidth >= canvasHeight ? -0.7f : -0.8f;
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
        float x3 = canvasWidth < canvasHeight ? 0.7f : 0.8f;
        float y3 = canvasWidth < canvasHeight ? 0.8f : 0.7f;
        thirdPiece = new ActionFrame(trackTime, 1200, 2500, 1200, true);
        thirdPiece.setZView(0);
        thirdPiece.setEnterAnimation(new MoveActionBuilder(1200)
                .setFillAfter(true)
                .setDelay(0)
                .scale(0.01f, 1f)
                .build());
        thirdPiece.getEnterAnimation().setTranslate(true, x3, y3);

        /**
         * 第4个Action
         */
        fourthPiece = new ActionFrame(trackTime, 1200, 2500, 1200, true);
        fourthPiece.setZView(0);
        // Piece four only rotates by -2 on entry; init supplies its position.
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
        // The first piece reuses the base vertex array, covering the same area as the base image.
        firstPiece.setVertex(this.pos);

        // The divisors halve the longer side for pieces two and three. For example, 1280x720
        // becomes 640x720, and a square view halves its width.
        int m1 = viewWidth < viewHeight ? 1 : 2;
        int m2 = viewWidth < viewHeight ? 2 : 1;

        float dx2 = viewWidth < viewHeight ? 3 : 6;
        float dy2 = viewWidth < viewHeight ? 6 : 3;

        float x2 = viewWidth < viewHeight ? -0.7f : -0.8f;
        float y2 = viewWidth < viewHeight ? -0.8f : -0.7f;
        secondPiece.init(bmps.get(1), viewWidth, viewHeight);
        secondPiece.adjustScaling(viewWidth / m1, viewHeight / m2, bmps.get(1).getWidth(), bmps.get(1).getHeight(), x2, y2, dx2, dy2);

        float x3 = viewWidth < viewHeight ? 0.7f : 0.8f;
        float y3 = viewWidth < viewHeight ? 0.8f : 0.7f;
        // The step values swap axes with orientation, 5 and 10 against 3 and 6 for the second
        // piece.
        float dx3 = viewWidth < viewHeight ? 5 : 10;
        float dy3 = viewWidth < viewHeight ? 10 : 5;
        thirdPiece.init(bmps.get(2), viewWidth, viewHeight);
        thirdPiece.adjustScaling(viewWidth / m1, viewHeight / m2, bmps.get(2).getWidth(), bmps.get(2).getHeight(), x3, y3, dx3, dy3);

        fourthPiece.init(bmps.get(3), viewWidth, viewHeight);
        // The pairs run left-top, left-bottom, right-top, right-bottom, forming a strip whose top
        // edge is y 0.95, starting at x -1.0. It reaches x 0.4 for portrait and square views and x
        // 0 for landscape. Its lower edge is 0.8, 0.75 or 0.7.
        float[] pos2 = viewWidth < viewHeight ? new float[]{
                -1.0f, 0.95f,
                -1.0f, 0.8f,
                0.4f, 0.95f,
                0.4f, 0.8f,
        } : viewWidth == viewHeight ? new float[]{
                -1.0f, 0.95f,
                -1.0f, 0.75f,
                0.4f, 0.95f,
                0.4f, 0.75f,
        } : new float[]{
                -1.0f, 0.95f,
                -1.0f, 0.7f,
                0.f, 0.95f,
                0.f, 0.7f,
        };
        this.fourthPiece.setVertex(pos2);
    }

    @Override
    public void onDestroy() {
        // Base resources go first, then each piece created in the constructor.
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
        thirdPiece.onDestroy();
        fourthPiece.onDestroy();
    }
}

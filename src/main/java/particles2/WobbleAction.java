/*
 * Builds a four-piece scene. The first two pictures enter like the other scenes, and the third
 * bitmap is drawn twice, at x -0.8 and 0.8, and made to wobble during the stay phase. init takes
 * each copy's vertices from adjustScaling and derives a per-frame step for each. While the status
 * is STAY, drawWiget moves those vertices forward or back by that step across six half-cycle
 * windows and pushes them to the two copies before drawing all four pieces. Pieces two to four
 * fade in with -y, -x and +x translations.
 */
package particles2;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class WobbleAction extends ThemeAction2 {

    private ActionFrame firstPiece, secondPiece, thirdPiece, fourthPiece;
    private float[] topVertices = new float[8];
    private float[] bottomVertices = new float[8];
    /**
     * Gives the number of frames in 500 ms, truncated: a FRAME_RATE of 30 gives 15000 / 1000 = 15,
     * and 25 gives 12. The zeroed arrays around it are replaced in init.
     */
    private int halfCycle = (500 * AppConfig.FRAME_RATE) / 1000;
    private float[] topStep = new float[8];
    private float[] bottomStep = new float[8];

    public WobbleAction(int time, boolean isNoZaxis, int width, int height) {
        super(time, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        this.enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).fade(true).zView(0.0f).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        firstPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        firstPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).build());
        firstPiece.setZView(0.0f);

        secondPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        secondPiece.setZView(0.0f);
        secondPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(0.0f, -1.0f, 0, 0).build());

        thirdPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        thirdPiece.setZView(0.0f);
        thirdPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(-1.0f, 0, 0, 0).build());

        fourthPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        fourthPiece.setZView(0.0f);
        fourthPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(1.0f, 0, 0, 0).build());
    }


    /**
     * 每场步的长度
     */
    private float[] computeStep(float[] vertices) {
        // Each target moves one coordinate by exactly ±0.02, so step[i] is ±0.02 / halfCycle
        // whatever the vertex value. With halfCycle 15 that is about 0.00133, and halfCycle steps
        // reach the target. The array needs at least eight values.
        float s = 0.02f;
        float[] target = new float[8];
        //moveX1 ,moveY1
        target[0] = vertices[0] - s;
        target[1] = vertices[1] + s;
        //moveX2, moveY2
        target[2] = vertices[2] + -s;
        target[3] = vertices[3] + -s;
        //moveX3, moveY3
        target[4] = vertices[4] + s;
        target[5] = vertices[5] + s;
        //moveX4, moveY4
        target[6] = vertices[6] + s;
        target[7] = vertices[7] + -s;

        float[] step = new float[8];
        for (int i = 0; i < step.length; i++) {
            step[i] = (target[i] - vertices[i]) / halfCycle;
        }
        return step;
    }

    @Override
    public void drawWiget() {
        // Outside STAY the vertices are neither changed nor pushed to the pieces.
        if (getStatus() == ActionStatus.STAY) {
            // Past stayCount, windows of halfCycle frames alternate advance and retreat three
            // times; the first window also covers any frame index below stayCount. With halfCycle
            // 15, frames stayCount to stayCount+14 advance, +15 to +29 retreat, and so on up to
            // +89, after which the vertices stay still. If each frame index is drawn once, every
            // advance is undone by the next retreat.
            if (frameIndex < stayCount + halfCycle) {
                advance();
            } else if (frameIndex < stayCount + halfCycle * 2) {
                retreat();
            } else if (frameIndex < stayCount + halfCycle * 3) {
                advance();
            } else if (frameIndex < stayCount + halfCycle * 4) {
                retreat();
            } else if (frameIndex < stayCount + halfCycle * 5) {
                advance();
            } else if (frameIndex < stayCount + halfCycle * 6) {
                retreat();
            }
            // bottomVertices drives the copy placed at x -0.8, and topVertices drives the copy at
            // 0.8.
            thirdPiece.setVertex(bottomVertices);
            fourthPiece.setVertex(topVertices);
        }
        firstPiece.drawFrame();
        secondPiece.drawFrame();
        thirdPiece.drawFrame();
        fourthPiece.drawFrame();
    }

    /**
     * Adds one step to every coordinate of both vertex sets; retreat subtracts the same steps, so
     * equal counts of each cancel out.
     */
    private void advance() {
        for (int i = 0; i < topVertices.length; i++) {
            topVertices[i] += topStep[i];
        }
        for (int i = 0; i < bottomVertices.length; i++) {
            bottomVertices[i] += bottomStep[i];
        }
    }

    private void retreat() {
        for (int i = 0; i < topVertices.length; i++) {
            topVertices[i] -= topStep[i];
        }
        for (int i = 0; i < bottomVertices.length; i++) {
            bottomVertices[i] -= bottomStep[i];
        }
    }

    @Override
    public void init(Bitmap before, Bitmap after, List<Bitmap> bitmaps, int width, int height) {
        super.init(before, after, bitmaps, width, height);
        // pos is read only after super.init has run.
        firstPiece.init(bitmaps.get(0), width, height);
        firstPiece.setVertex(pos);

        secondPiece.init(bitmaps.get(1), width, height);
        secondPiece.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.f, -0.85f, 2f, 2f);
        thirdPiece.init(bitmaps.get(2), width, height);
        // The same centerY is used as the x offset with opposite signs, which gives two copies at
        // -0.8 and 0.8, both with y 0.8 and size 6.
        float centerY = 0.8f;
        bottomVertices = thirdPiece.adjustScaling(width, height, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), -centerY, centerY, 6.f, 6.f);
        // fourthPiece reuses bitmap 2, so the list needs at least three entries and any fourth
        // entry is never read.
        fourthPiece.init(bitmaps.get(2), width, height);
        topVertices = fourthPiece.adjustScaling(width, height, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), centerY, centerY, 6f, 6f);
        // Steps are computed from the returned vertices, so they must follow the adjustScaling
        // calls.
        topStep = computeStep(topVertices);
        bottomStep = computeStep(bottomVertices);
    }

    @Override
    public void onDestroy() {
        // All four pieces are released after the parent.
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
        thirdPiece.onDestroy();
        fourthPiece.onDestroy();
    }
}

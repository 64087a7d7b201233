/*
 * Draws two image frames as strips over a parent slide action. The frame from the first bitmap is
 * a full-width band near the top edge, and the frame from the second is a narrower band along the
 * bottom edge. Both are sized by whether the output is portrait, square or landscape. The
 * constructor sets the parent's timings and animations and gives each frame its own enter move and
 * fade-out. init must run with at least two bitmaps before drawWiget, and onDestroy releases the
 * parent and then both frames.
 */
package app.theme.effects5;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

public class HorizontalSplitSlideAction extends ThemeAction2 {
    private ActionFrame topAction;
    private ActionFrame bottomAction;

    public HorizontalSplitSlideAction(int duration, boolean noZaxis, int width, int height) {
        // 0x4b0 and 0x9c4 are 1200 and 2500, the same three values the vertical variant passes in
        // decimal.
        super(duration, 0x4b0, 0x9c4, 0x4b0);
        this.stayAction = new StayAction(0x9c4, true, 2.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(0x4b0).move(-2.0f, 0.0f, 0.0f, 0.0f).withOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(0x4b0).move(0.0f, 0.0f, 2.0f, 0.0f).withOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = noZaxis;
        // The frames' stay time leaves out one 1200 span of the total; a duration of 5000 gives
        // 3800.
        long stayTime = duration - 0x4b0;
        this.topAction = new ActionFrame((int)stayTime, 0x4b0, 0, 0x4b0, true);
        // The two frames' enter moves differ only in the sign of the second move argument, 1.0
        // here and -1.0 for the bottom frame, and both fade from 1 to 0 on exit.
        this.topAction.setEnterAnimation(new MoveActionBuilder(0x4b0).move(0.0f, 1.0f, 0.0f, 0.0f).setEnabled(true).build());
        this.topAction.setZView(0.0f);
        this.topAction.setOutAnimation(new MoveActionBuilder(0x4b0).setDepth(0.0f).setEnabled(true).fade(1.0f, 0.0f).build());
        this.bottomAction = new ActionFrame((int)stayTime, 0x4b0, 0, 0x4b0, true);
        this.bottomAction.setEnterAnimation(new MoveActionBuilder(0x4b0).setDepth(0.0f).setEnabled(true).move(0.0f, -1.0f, 0.0f, 0.0f).build());
        this.bottomAction.setOutAnimation(new MoveActionBuilder(0x4b0).setDepth(0.0f).setEnabled(true).fade(1.0f, 0.0f).build());
        // -0.0f compares equal to 0.0f, so both frames get the same z view value.
        this.bottomAction.setZView(-0.0f);
    }

    @Override
    public void drawWiget() {
        // Both frames get their bitmaps and vertices in init, so this must not run before it; the
        // first-bitmap frame is drawn first.
        this.topAction.drawFrame();
        this.bottomAction.drawFrame();
    }

    @Override
    public void init(Bitmap drawbleBuffer, Bitmap patternBuffer, List bitmaps, int width, int height) {
        super.init(drawbleBuffer, patternBuffer, bitmaps, width, height);
        // bitmaps needs at least two entries; a shorter list throws IndexOutOfBoundsException here
        // or at the second get.
        this.topAction.init((Bitmap) bitmaps.get(0), width, height);
        // Eight floats give four x,y corners in the order left-top, left-bottom, right-top,
        // right-bottom; only the band's lower edge changes with aspect.
        float[] tempVertex = new float[8];
        // A portrait size such as 720x1280 gives a band from 0.95 down to 0.82, 0.13 tall; square
        // makes it 0.15 tall and landscape 0.20.
        if (width < height) {
            tempVertex[0] = -1.0f;
            tempVertex[1] = 0.95f;
            tempVertex[2] = -1.0f;
            tempVertex[3] = 0.82f;
            tempVertex[4] = 1.0f;
            tempVertex[5] = 0.95f;
            tempVertex[6] = 1.0f;
            tempVertex[7] = 0.82f;
        } else if (width == height) {
            tempVertex[0] = -1.0f;
            tempVertex[1] = 0.95f;
            tempVertex[2] = -1.0f;
            tempVertex[3] = 0.8f;
            tempVertex[4] = 1.0f;
            tempVertex[5] = 0.95f;
            tempVertex[6] = 1.0f;
            tempVertex[7] = 0.8f;
        } else {
            tempVertex[0] = -1.0f;
            tempVertex[1] = 0.95f;
            tempVertex[2] = -1.0f;
            tempVertex[3] = 0.75f;
            tempVertex[4] = 1.0f;
            tempVertex[5] = 0.95f;
            tempVertex[6] = 1.0f;
            tempVertex[7] = 0.75f;
        }
        this.topAction.setVertex(tempVertex);
        this.bottomAction.init((Bitmap) bitmaps.get(1), width, height);
        tempVertex = new float[8];
        // The bottom band keeps its lower edge at -1.0. Portrait spans x -0.8 to 0.8 with its top
        // at -0.8, and square raises the top to -0.7. Landscape narrows to x -0.6 to 0.6 with its
        // top at -0.6.
        if (width < height) {
            tempVertex[0] = -0.8f;
            tempVertex[1] = -0.8f;
            tempVertex[2] = -0.8f;
            tempVertex[3] = -1.0f;
            tempVertex[4] = 0.8f;
            tempVertex[5] = -0.8f;
            tempVertex[6] = 0.8f;
            tempVertex[7] = -1.0f;
        } else if (width == height) {
            tempVertex[0] = -0.8f;
            tempVertex[1] = -0.7f;
            tempVertex[2] = -0.8f;
            tempVertex[3] = -1.0f;
            tempVertex[4] = 0.8f;
            tempVertex[5] = -0.7f;
            tempVertex[6] = 0.8f;
            tempVertex[7] = -1.0f;
        } else {
            tempVertex[0] = -0.6f;
            tempVertex[1] = -0.6f;
            tempVertex[2] = -0.6f;
            tempVertex[3] = -1.0f;
            tempVertex[4] = 0.6f;
            tempVertex[5] = -0.6f;
            tempVertex[6] = 0.6f;
            tempVertex[7] = -1.0f;
        }
        this.bottomAction.setVertex(tempVertex);
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void onDestroy() {
        // Parent resources go first, then each frame releases its own.
        super.onDestroy();
        this.topAction.onDestroy();
        this.bottomAction.onDestroy();
    }
}

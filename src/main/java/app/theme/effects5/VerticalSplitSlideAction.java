/*
 * Draws two image frames over a parent slide action. The frame from the first bitmap is a
 * full-width band near the bottom edge, and the frame from the second is a box in the upper-left
 * corner. Each is sized by whether the output is portrait, square or landscape. The constructor
 * sets the parent's timings, enter and out moves and stay behaviour, and gives each frame its own
 * enter move and fade-out. init must run with at least two bitmaps before drawWiget; onDestroy
 * releases the parent, then both frames.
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

public class VerticalSplitSlideAction extends ThemeAction2 {
    private ActionFrame topAction;
    private ActionFrame bottomAction;

    public VerticalSplitSlideAction(int duration, boolean isNoZaxis) {
        // Same timing values as the horizontal variant; the stay behaviour differs in its third
        // argument, 3.0 against 2.0.
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0F, 0.1F, 1.0F);
        this.enterAnimation = new MoveAnimation((new MoveActionBuilder(1200)).move(0.0F, -2.0F, 0.0F, 0.0F).withOrientation(AnimateInfo.ORIENTATION.TOP));
        this.outAnimation = new MoveAnimation((new MoveActionBuilder(1200)).move(0.0F, 0.0F, 2.0F, 0.0F).withOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        // Frames stay for the total less one 1200 span; a duration of 5000 gives 3800.
        int stayTime = duration - 1200;
        this.topAction = new ActionFrame(stayTime, 1200, 0, 1200, true);
        // The first frame's enter move has -1.0 in the second argument and the second frame's has
        // -1.0 in the first; both fade from 1 to 0 on exit.
        this.topAction.setEnterAnimation((new MoveActionBuilder(1200)).move(0.0F, -1.0F, 0.0F, 0.0F).setEnabled(true).build());
        this.topAction.setZView(0.0F);
        this.topAction.setOutAnimation((new MoveActionBuilder(1200)).setDepth(0.0F).setEnabled(true).fade(1.0F, 0.0F).build());
        this.bottomAction = new ActionFrame(stayTime, 1200, 0, 1200, true);
        this.bottomAction.setEnterAnimation((new MoveActionBuilder(1200)).setDepth(0.0F).setEnabled(true).move(-1.0F, 0.0F, 0.0F, 0.0F).build());
        this.bottomAction.setOutAnimation((new MoveActionBuilder(1200)).setDepth(0.0F).setEnabled(true).fade(1.0F, 0.0F).build());
        // -0.0F compares equal to 0.0F, so the frames share one z view value.
        this.bottomAction.setZView(-0.0F);
    }

    @Override
    public void drawWiget() {
        this.topAction.drawFrame();
        this.bottomAction.drawFrame();
    }

    @Override
    public void init(Bitmap drawbleBuffer, Bitmap patternBuffer, List bitmaps, int width, int height) {
        // Parent init comes first; the list must hold at least two bitmaps or a get throws
        // IndexOutOfBoundsException.
        super.init(drawbleBuffer, patternBuffer, bitmaps, width, height);
        this.topAction.init((Bitmap) bitmaps.get(0), width, height);
        // Four x,y corners ordered left-top, left-bottom, right-top, right-bottom; the band's
        // bottom stays at -0.95.
        float[] tempVertex = new float[8];
        // A portrait size such as 1080x1920 tops the band at -0.82, 0.13 tall; square tops it at
        // -0.8, 0.15 tall; landscape at -0.75, 0.20 tall.
        if (width < height) {
            tempVertex[0] = -1.0F;
            tempVertex[1] = -0.82F;
            tempVertex[2] = -1.0F;
            tempVertex[3] = -0.95F;
            tempVertex[4] = 1.0F;
            tempVertex[5] = -0.82F;
            tempVertex[6] = 1.0F;
            tempVertex[7] = -0.95F;
        } else if(width == height) {
            tempVertex[0] = -1.0F;
            tempVertex[1] = -0.8F;
            tempVertex[2] = -1.0F;
            tempVertex[3] = -0.95F;
            tempVertex[4] = 1.0F;
            tempVertex[5] = -0.8F;
            tempVertex[6] = 1.0F;
            tempVertex[7] = -0.95F;
        } else {
            tempVertex[0] = -1.0F;
            tempVertex[1] = -0.75F;
            tempVertex[2] = -1.0F;
            tempVertex[3] = -0.95F;
            tempVertex[4] = 1.0F;
            tempVertex[5] = -0.75F;
            tempVertex[6] = 1.0F;
            tempVertex[7] = -0.95F;
        }

        this.topAction.setVertex(tempVertex);
        this.bottomAction.init((Bitmap) bitmaps.get(1), width, height);
        tempVertex = new float[8];
        // The corner box keeps its top-left at (-1, 1): portrait is 0.5 wide and 0.3 tall, square
        // 0.3 by 0.3, landscape 0.3 wide and 0.5 tall.
        if (width < height) {
            tempVertex[0] = -1.0F;
            tempVertex[1] = 1.0F;
            tempVertex[2] = -1.0F;
            tempVertex[3] = 0.7F;
            tempVertex[4] = -0.5F;
            tempVertex[5] = 1.0F;
            tempVertex[6] = -0.5F;
            tempVertex[7] = 0.7F;
        } else if(width == height) {
            tempVertex[0] = -1.0F;
            tempVertex[1] = 1.0F;
            tempVertex[2] = -1.0F;
            tempVertex[3] = 0.7F;
            tempVertex[4] = -0.7F;
            tempVertex[5] = 1.0F;
            tempVertex[6] = -0.7F;
            tempVertex[7] = 0.7F;
        } else {
            tempVertex[0] = -1.0F;
            tempVertex[1] = 1.0F;
            tempVertex[2] = -1.0F;
            tempVertex[3] = 0.5F;
            tempVertex[4] = -0.7F;
            tempVertex[5] = 1.0F;
            tempVertex[6] = -0.7F;
            tempVertex[7] = 0.5F;
        }

        this.bottomAction.setVertex(tempVertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.topAction.onDestroy();
        this.bottomAction.onDestroy();
    }
}

/*
 * Builds a slide from two picture layers on the ThemeAction2 timeline of 1200 ms enter, 2500 ms
 * stay and 1200 ms out. One layer is a full-frame picture that uses the action's own moves, and
 * the other is a thin strip along the top edge that arrives later. initWidget creates the strip,
 * init loads both pictures and places them, and drawWiget draws the full frame and then the strip.
 * init and drawWiget use lowerAction without a null check, so initWidget must run before them.
 */
package app.theme.slide2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import app.ixtefen.StayAction;

import java.util.List;

public class HorizontalSplitAction extends ThemeAction2 {

    private ActionFrame upperAction;
    private ActionFrame lowerAction;

    public HorizontalSplitAction(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0)
                .setOrientation(ORIENTATION.LEFT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0)
                .setOrientation(ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        // Same timing and the same two moves as the action itself, so the full-frame picture
        // travels with it.
        upperAction = new ActionFrame(duration, 1200, 2500, 1200, true);
        upperAction.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(-2, 0, 0, 0)
                .setOrientation(ORIENTATION.LEFT)));
        upperAction.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 2, 0)
                .setOrientation(ORIENTATION.LEFT)));
        upperAction.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upperAction.onDestroy();
        // lowerAction exists only after initWidget, so it may still be null here.
        if (lowerAction != null) {
            lowerAction.onDestroy();
        }
    }

    @Override
    public void drawWiget() {
        upperAction.drawFrame();
        lowerAction.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap1, bitmap2, bitmaps, width, height);
        // bitmaps needs at least two entries: index 0 fills the frame and index 1 the strip.
        upperAction.init(bitmaps.get(0), width, height);
        upperAction.setVertex(pos);
        lowerAction.init(bitmaps.get(1), width, height);
        float[] vertices;
        // Four x,y corners in normalized device coordinates, starting at x = -1 along the top
        // edge. The right end moves left as the frame widens: 0.7 in portrait, 0.1 when square and
        // -0.1 in landscape, where the strip is also taller (y 0.7 to 1.0).
        if (width < height) {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.8f, 0.7f, 1.0f, 0.7f, 0.8f};
        } else if (width == height) {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.8f, 0.1f, 1.0f, 0.1f, 0.8f};
        } else {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.7f, -0.1f, 1.0f, -0.1f, 0.7f};
        }
        lowerAction.setVertex(vertices);

    }

    @Override
    public void initWidget() {
        // The 1700 ms enter phase is the 1200 ms move plus the 500 ms delay set below.
        lowerAction = new ActionFrame(totalTime - 1200, 1700, 2500, 1200, true);
        lowerAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation
                (ORIENTATION.BOTTOM).translate(0, 1, 0, 0).setDelay(500).setFillAfter(true)));
        lowerAction.setZView(0.0f);
        lowerAction.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0).setFillAfter(true).setAlpha(1, 0).build());

    }
}

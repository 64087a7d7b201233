/*
 * Runs a timed transition whose base picture enters with a left-oriented move, holds under a
 * StayAction and leaves with a top-oriented move, with one overlay frame drawn through drawWiget.
 * The overlay is built in initWidget from the stored totalTime rather than in the constructor.
 * init, drawWiget and onDestroy all use it, so initWidget must run before them.
 */
package app.transition4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

public class ZAxisSlideTransition extends ThemeAction2 {
    /**
     * Stays null until initWidget runs.
     */
    private ActionFrame innerAction;

    public ZAxisSlideTransition(int totalTime, boolean noZaxis) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2f, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 2).orientation(AnimateInfo.ORIENTATION.TOP));
        isNoZaxis = noZaxis;
    }

    @Override
    public void drawWiget() {
        this.innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> actionData, int width, int height) {
        super.init(b1, b2, actionData, width, height);
        // actionData must hold at least one bitmap.
        this.innerAction.init(actionData.get(0), width, height);
        // The lower edge sits at 0.45 for portrait, 0.40 for square and 0.2 for landscape; the top
        // stays at 1.0 in every case.
        float[] scaleVertex;
        if (width < height) {
            scaleVertex = new float[]{-1.0f, 1.0f, -1.0f, 0.45f, 1.0f, 1.0f, 1f, 0.45f};
        } else if (width == height) {
            scaleVertex = new float[]{-1.0f, 1.0f, -1.0f, 0.40f, 1.0f, 1.0f, 1f, 0.40f};
        } else {
            scaleVertex = new float[]{-1.0f, 1f, -1.0f, 0.2f, 1.0f, 1.0f, 1f, 0.2f};
        }
        this.innerAction.setVertex(scaleVertex);
    }

    @Override
    public void initWidget() {
        // Runs 1200 ms shorter than the whole action; its enter move lasts 1700 ms after a 500 ms
        // delay, and it leaves by fading alpha from 1 to 0.
        this.innerAction = new ActionFrame(this.totalTime - 1200, 1700, 2500, 1200, true);
        this.innerAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1700).orientation(AnimateInfo.ORIENTATION.BOTTOM).translate(0.0f, 1.0f, 0.0f, 0.0f).delay(500).widget(true)));
        innerAction.setZView(0f);
        this.innerAction.setOutAnimation(new MoveActionBuilder(1200).zView(0.0f).widget(true).alpha(1.0f, 0.0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.innerAction.onDestroy();
    }
}

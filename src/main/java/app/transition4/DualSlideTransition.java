/*
 * Runs a timed transition for one media item. The base picture enters with a top-oriented move,
 * holds under a StayAction and leaves with a left-oriented move, while two overlay ActionFrames
 * are drawn through drawWiget. The constructor fixes every timing and animation. init binds the
 * overlays to the first two actionData bitmaps and places them according to the output's aspect
 * ratio. onDestroy releases the base action before both overlays.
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

public class DualSlideTransition extends ThemeAction2 {
    /**
     * Overlay from actionData[0], stretched over a full-width strip near the top; it enters after
     * a 500 ms delay and fades out instead of moving out.
     */
    private ActionFrame leftAction;
    private ActionFrame rightAction;

    public DualSlideTransition(int totalTime, boolean noZaxis) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, -2f, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT));
        isNoZaxis = noZaxis;

        // Both overlays run 1200 ms shorter than the whole action; for example, totalTime 5000
        // gives mainTime 3800.
        int mainTime = totalTime - 1200;
        leftAction = new ActionFrame(mainTime, 1700, 2500, 1200, true);
        leftAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM).translate(0, 1f, 0, 0).delay(500).widget(true)));
        leftAction.setOutAnimation(new MoveActionBuilder(1200).zView(0f).widget(true).alpha(1f, 0f).build());
        leftAction.setZView(-0f);

        // Overlay from actionData[1]: it has no enter delay, and both its enter and out animations
        // are translations rather than fades.
        rightAction = new ActionFrame(mainTime, 1200, 0, 1200, true);
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).zView(0f).widget(true).translate(-1f, 0, 0, 0).build());
        rightAction.setOutAnimation(new MoveActionBuilder(1200).zView(0f).widget(true).translate(0, 0, 1f, 0).build());
        rightAction.setZView(0f);

    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        this.leftAction.drawFrame();
        this.rightAction.drawFrame();
    }

    @Override
    public void init(Bitmap b1, Bitmap b2, List<Bitmap> actionData, int width, int height) {
        super.init(b1, b2, actionData, width, height);

        // actionData must hold at least two bitmaps, since get(1) is called further down.
        this.leftAction.init(actionData.get(0), width, height);

        // Each array is four x,y corner pairs in normalized coordinates spanning x from -1 to 1.
        // The lower edge sits at 0.45 for portrait, 0.40 for square and 0.2 for landscape; in the
        // landscape case the top edge also rises to 1.1.
        float[] scaleVertex;
        if (width < height) {
            scaleVertex = new float[]{-1.0f, 1.0f, -1.0f, 0.45f, 1.0f, 1.0f, 1f, 0.45f};
        } else if (width == height) {
            scaleVertex = new float[]{-1.0f, 1.0f, -1.0f, 0.40f, 1.0f, 1.0f, 1f, 0.40f};
        } else {
            scaleVertex = new float[]{-1.0f, 1.1f, -1.0f, 0.2f, 1.0f, 1.1f, 1f, 0.2f};
        }
        this.leftAction.setVertex(scaleVertex);

        // The same three aspect cases set rightAction's vertical offset and scale: portrait -0.7
        // with 2, square -0.6 with 4, landscape -0.55 with 4; the two scale arguments always get
        // the same value.
        float offsetY;
        float scale;
        if (width < height) {
            offsetY = -0.7f;
            scale = 2f;
        } else if (width == height) {
            offsetY = -0.6f;
            scale = 4f;
        } else {
            offsetY = -0.55f;
            scale = 4f;
        }

        this.rightAction.init(actionData.get(1), width, height);
        // The bitmap's own width and height are passed next to the output size, so the placement
        // depends on both.
        rightAction.adjustScaling(width, height, actionData.get(1).getWidth(), actionData.get(1).getHeight(), 0.2f, offsetY, scale, scale);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.leftAction.onDestroy();
        this.rightAction.onDestroy();
    }


}

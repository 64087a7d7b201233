/*
 * Builds a three-picture scene. The first picture takes the parent's vertices, and the second and
 * third fade in with a y translation, each fitted into a width by half-height box anchored
 * bottom-left and bottom-right. The constructor fixes the timings and animations, init binds the
 * bitmaps and sizes the pieces, and drawWiget draws them in order, so init must run before any
 * drawing. The group has an exit animation that scales by 1.2 and fades.
 */
package particles2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;

public class BottomSplitAction extends ThemeAction2 {

    private ActionFrame firstPiece, secondPiece, thirdPiece;

    public BottomSplitAction(int time, boolean isNoZaxis, int width, int height) {
        // Each piece below is built with the same time and 1200, 2500, 1200 values as the parent,
        // so all pieces share the parent's timing.
        super(time, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1f, 0.2f, 1.0f);
        this.outAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).fade(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        firstPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        firstPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).build());
        firstPiece.setZView(0.0f);

        secondPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        secondPiece.setZView(0.0f);
        secondPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(0.0f, 1.0f, 0, 0).build());
        secondPiece.setStayAction(new ScaleStayAction(2500, width, height, -0.5f, 1f));

        thirdPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        thirdPiece.setZView(0.0f);
        thirdPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(0.0f, 1.0f, 0, 0).build());
        thirdPiece.setStayAction(new ScaleStayAction(2500, width, height, 0.5f, 1f));
    }

    @Override
    public void drawWiget() {
        firstPiece.drawFrame();
        secondPiece.drawFrame();
        thirdPiece.drawFrame();
    }

    @Override
    public void init(Bitmap before, Bitmap after, List<Bitmap> bitmaps, int width, int height) {
        super.init(before, after, bitmaps, width, height);
        firstPiece.init(bitmaps.get(0), width, height);
        // pos is read only after super.init has run.
        firstPiece.setVertex(pos);
        secondPiece.init(bitmaps.get(1), width, height);
        // Portrait or square output (width <= height) uses 2.0 and landscape uses 1.5; 1080x1920
        // gives 2.0 and 1920x1080 gives 1.5.
        float scale = 1.5f;
        if (width <= height) {
            scale = 2.0f;
        }
        // height / 2 is integer division, so an odd height such as 1081 gives a 540 box.
        secondPiece.adjustScaling(width, height / 2, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), ORIENTATION.LEFT_BOTTOM, scale);
        thirdPiece.init(bitmaps.get(2), width, height);
        thirdPiece.adjustScaling(width, height / 2, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), ORIENTATION.RIGHT_BOTTOM, scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
        thirdPiece.onDestroy();
    }
}

/*
 * Builds a slide theme whose base image enters with a TOP move and leaves with a LEFT move scaled
 * to 1.1. There are three layers. A full-screen primary layer from bitmapList entry 0 copies the
 * base moves without the scale. A band from entry 1 runs along the bottom edge, slides in and then
 * fades. A layer from entry 2 is placed by adjustScaling and moves in and out with no stay.
 * initWidget builds the band and the scaled layer, so it must run before init, drawWiget and
 * onDestroy.
 */
package app.theme.slide2;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class SlideTopTransition extends ThemeAction2 {

    private ActionFrame overlayLayer;
    /**
     * Created in initWidget; its vertices come from adjustScaling, not from an explicit array.
     */
    private ActionFrame scaledLayer;
    private ActionFrame primaryLayer;

    public SlideTopTransition(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        // Same 2500 stay as the other variants, but the second value is 3.0 where they pass 1.0.
        stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        ORIENTATION top;
        enterAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(0.0f, 2.0f, 0.0f, 0.0f)
                        .orientation(top = ORIENTATION.TOP)
        );
        ORIENTATION left;
        // Only the base leave move carries the 1.1 scale; primaryLayer's matching move below has
        // none.
        outAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(0.0f, 0.0f, -2.0f, 0.0f)
                        .orientation(left = ORIENTATION.LEFT)
                        .scale(1.1f, 1.1f)
        );
        this.isNoZaxis = isNoZaxis;
        primaryLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        primaryLayer.setEnterAnimation(new MoveAnimation(
                new MoveActionBuilder(1200)
                        .translate(0.0f, 2.0f, 0.0f, 0.0f)
                        .orientation(top)
        ));
        primaryLayer.setOutAnimation(new MoveAnimation(
                new MoveActionBuilder(1200)
                        .translate(0.0f, 0.0f, -2.0f, 0.0f)
                        .orientation(left)
        ));
        primaryLayer.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        // Draws primary, then overlay, then scaled, without calling super.drawWiget.
        primaryLayer.drawFrame();
        overlayLayer.drawFrame();
        scaledLayer.drawFrame();
    }
    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List bitmapList, int viewportWidth, int viewportHeight) {
        // bitmapList must hold at least three Bitmap entries, because entries 1, 2 and 0 are all
        // read below.
        super.init(bitmap, bitmap2, bitmapList, viewportWidth, viewportHeight);
        overlayLayer.init((Bitmap) bitmapList.get(1), viewportWidth, viewportHeight);
        float[] vertices;
        // Band along the bottom edge reaching x = 1. Its left edge is -0.7, -0.1 or 0.1 as
        // viewportWidth goes below, equal to or above viewportHeight. It is 0.2 high, or 0.3 in the
        // last case.
        if (viewportWidth < viewportHeight) {
            vertices = new float[]{-0.7f, -0.8f, -0.7f, -1.0f, 1, -0.8f, 1, -1};
        } else if (viewportWidth == viewportHeight) {
            vertices = new float[]{-0.1f, -0.8f, -0.1f, -1.0f, 1, -0.8f, 1, -1};
        } else {
            vertices = new float[]{0.1f, -0.7f, 0.1f, -1.0f, 1, -0.7f, 1, -1};
        }
        overlayLayer.setVertex(vertices);
        scaledLayer.init((Bitmap) bitmapList.get(2), viewportWidth, viewportHeight);
        float ratio;
        // Both branches give 3, so the ratio is the same in portrait and landscape.
        if (viewportWidth < viewportHeight) {
            ratio = 3.0f;
        } else {
            ratio = 3;
        }
        // Passes the viewport size together with entry 2's own pixel width and height, plus the
        // fixed values -0.0 and 0.8 and the ratio for both axes.
        scaledLayer.adjustScaling(viewportWidth, viewportHeight, ((Bitmap) bitmapList.get(2)).getWidth(), ((Bitmap) bitmapList.get(2)).getHeight()
                , -0.0F, 0.8F, ratio, ratio);

        // The primary layer is loaded last, with a full-screen quad spanning -1..1 in both axes.
        primaryLayer.init((Bitmap) bitmapList.get(0), viewportWidth, viewportHeight);
        primaryLayer.setVertex(
            new float[]{-1, 1, -1, -1, 1, 1, 1, -1}
        );
    }

    @Override
    public void initWidget() {
        // Starts 1200 before totalTime: for example, totalTime 4900 gives 3700. The 1700 is the
        // 1200 enter move plus its 500 delay.
        overlayLayer = new ActionFrame(totalTime - 1200,1700, 2500, 1200, true);
        overlayLayer.setEnterAnimation(
            new EnterMoveAction(
                new MoveActionBuilder(1200)
                        .orientation(ORIENTATION.BOTTOM)
                        .translate(0.0f, -1.0f, 0.0f, 0.0f)
                        .delay(500)
                        .smooth(true)
            )
        );
        overlayLayer.setOutAnimation(
            new MoveActionBuilder(1200).zOffset(0.0f)
                    .smooth(true)
                    .alpha(1.0f, 0.0f)
                    .build()
        );
        // -0.0f compares equal to 0.0f, so this sets the same depth as the other layers.
        overlayLayer.setZView(-0.0f);
        // Its third timing value is 0 where the other layers use 2500, so its enter move of 1200
        // is set directly against its out move.
        scaledLayer = new ActionFrame(totalTime, 1200, 0, 1200, true);
        // Enters with a translate of -1 in the first value and leaves with 1 in the third, both
        // eased by smooth and kept at zero z offset.
        scaledLayer.setEnterAnimation(
            new MoveActionBuilder(1200)
                .zOffset(0.0f)
                .smooth(true)
                .translate(-1.0f, 0.0f, 0.0f, 0.0f)
                .build()
        );
        scaledLayer.setOutAnimation(new MoveActionBuilder(1200)
                .zOffset(0.0f)
                .smooth(true)
                .translate(0.0f, 0.0f, 1.0f, 0.0f)
                .build()
        );
        scaledLayer.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        // The base is released first, then all three layers; overlayLayer and scaledLayer must
        // already exist from initWidget.
        super.onDestroy();
        overlayLayer.onDestroy();
        scaledLayer.onDestroy();
        primaryLayer.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }
}

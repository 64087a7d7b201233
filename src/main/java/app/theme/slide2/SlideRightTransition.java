/*
 * Builds a slide theme whose base image enters with a RIGHT move and leaves with a BOTTOM move,
 * using positive translate values where the left variant uses negative ones. A full-screen layer
 * from bitmapList entry 0 shares that timing. An overlay band from bitmapList entry 1 slides in
 * near the top and then fades. The overlay is built in initWidget from the inherited totalTime, so
 * initWidget has to run before init, drawWiget or onDestroy.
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

public class SlideRightTransition extends ThemeAction2 {
    /**
     * Null until initWidget runs; init, drawWiget and onDestroy all dereference it, so calling
     * them before initWidget throws NullPointerException.
     */
    private ActionFrame overlayLayer;
    private ActionFrame primaryLayer;

    public SlideRightTransition(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        ORIENTATION right;
        this.enterAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(2.0f, 0.0f, 0.0f, 0.0f)
                .orientation(right = ORIENTATION.RIGHT)
        );
        ORIENTATION bottom;
        this.outAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 2.0f)
                .orientation(bottom = ORIENTATION.BOTTOM)
        );
        this.isNoZaxis = isNoZaxis;
        primaryLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        primaryLayer.setEnterAnimation(new MoveAnimation(
                new MoveActionBuilder(1200)
                        .translate(2.0f, 0.0f, 0.0f, 0.0f)
                        .orientation(right)
        ));
        primaryLayer.setOutAnimation(new MoveAnimation(
                new MoveActionBuilder(1200)
                        .translate(0.0f, 0.0f, 0.0f, 2.0f)
                        .orientation(bottom)
        ));
        primaryLayer.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        // Only the two layers are drawn here; unlike the left variant, super.drawWiget is not
        // called.
        primaryLayer.drawFrame();
        overlayLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List bitmapList, int viewportWidth, int viewportHeight) {
        super.init(bitmap, bitmap2, bitmapList, viewportWidth, viewportHeight);
        primaryLayer.init((Bitmap) bitmapList.get(0), viewportWidth, viewportHeight);
        // Replaces the inherited pos with a quad spanning the whole -1..1 space before passing it
        // to primaryLayer, so both use the same full-screen corners.
        pos = new float[]{-1, 1, -1, -1, 1, 1, 1, -1};
        primaryLayer.setVertex(pos);
        // bitmapList needs at least two Bitmap entries, or get or the cast throws.
        overlayLayer.init((Bitmap) bitmapList.get(1), viewportWidth, viewportHeight);
        float[] vertices;
        // Same top-edge band as the left variant, chosen by comparing viewportWidth with
        // viewportHeight.
        if (viewportWidth < viewportHeight) {
            vertices = new float[]{-1, 1, -1, 0.8f, 0.7f, 1, 0.7f, 0.8f};
        } else if (viewportWidth == viewportHeight) {
            vertices = new float[]{-1, 1, -1, 0.8f, 0.1f, 1, 0.1f, 0.8f};
        } else {
            vertices = new float[]{-1, 1, -1, 0.7f, -0.1f, 1, -0.1f, 0.7f};
        }
        overlayLayer.setVertex(vertices);
    }

    @Override
    public void initWidget() {
        // Starts 1200 before totalTime: for example, totalTime 4900 gives 3700. The 1700 is the
        // 1200 enter move plus its 500 delay.
        overlayLayer = new ActionFrame(totalTime - 1200, 1700, 2500, 1200, true);
        overlayLayer.setEnterAnimation(new EnterMoveAction(
                new MoveActionBuilder(1200)
                        .orientation(ORIENTATION.BOTTOM)
                        .translate(0.0f, 1.0f, 0.0f, 0.0f)
                        .delay(500)
                        .smooth(true)
        ));
        overlayLayer.setZView(0.0f);
        // Not wrapped in MoveAnimation; this fades alpha from 1.0 to 0.0 over 1200 at zero z
        // offset.
        overlayLayer.setOutAnimation(new MoveActionBuilder(1200)
                .zOffset(0.0f)
                .smooth(true)
                .alpha(1.0f, 0.0f)
                .build()
        );
    }

    @Override
    public void onDestroy() {
        // The base is released first, then overlay, then primary; this needs initWidget to have
        // set overlayLayer.
        super.onDestroy();
        overlayLayer.onDestroy();
        primaryLayer.onDestroy();
    }
}

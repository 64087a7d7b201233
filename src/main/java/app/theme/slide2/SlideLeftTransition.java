/*
 * Builds a slide theme in which the base image enters with a LEFT move and leaves with a BOTTOM
 * move. Two extra layers are added: a full-screen layer from bitmapList entry 0 that copies the
 * base timing and moves, and a band near the top from bitmapList entry 1 that slides in late and
 * then fades. The constructor builds every animation. init must run before drawWiget because it
 * loads the bitmaps and sets the vertices. onDestroy frees the base first and then both layers.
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

public class SlideLeftTransition extends ThemeAction2 {

    /**
     * Band layer from bitmapList entry 1; its timing starts after the base, and it fades out
     * instead of sliding away.
     */
    private ActionFrame overlayLayer;
    /**
     * Full-screen layer from bitmapList entry 0 that shares the base image's timing and vertex
     * array.
     */
    private ActionFrame primaryLayer;

    public SlideLeftTransition(int duration, boolean isNoZaxis, int viewWidth, int viewHeight) {
        super(duration, 1200, 2500, 1200);
        // The 2500 stay length matches the third timing value passed to super.
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        // left and bottom are kept in locals so primaryLayer below reuses the same orientations as
        // the base animations.
        ORIENTATION left;
        this.enterAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(-2.0f, 0.0f, 0.0f, 0.0f)
                        .orientation(left = ORIENTATION.LEFT)
                        .scale(1f, 1f)
        );
        ORIENTATION bottom;
        this.outAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, -2.0f)
                        .orientation(bottom = ORIENTATION.BOTTOM)
        );
        this.isNoZaxis = isNoZaxis;
        // Same duration, 1200, 2500, 1200 timing as the super call, so this layer moves in step
        // with the base image.
        primaryLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        primaryLayer.setEnterAnimation(
                new MoveAnimation(
                        new MoveActionBuilder(1200).translate(-2.0f, 0.0f, 0.0f, 0.0f)
                                .orientation(left)
                )
        );
        primaryLayer.setOutAnimation(
                new MoveAnimation(
                        new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, -2.0f)
                                .orientation(bottom)
                )
        );
        primaryLayer.setZView(0.0f);
        // Starts 1200 before duration; its 1700 length equals the 1200 enter move plus that move's
        // 500 delay.
        overlayLayer = new ActionFrame(duration - 1200, 1700, 2500, 1200, true);
        overlayLayer.setEnterAnimation(
                new EnterMoveAction(
                        new MoveActionBuilder(1200)
                                .orientation(bottom)
                                .translate(0.0f, 1.0f, 0.0f, 0.0f)
                                .delay(500)
                                .smooth(true)
                )
        );
        overlayLayer.setZView(0.0f);
        // Built straight from the builder instead of being wrapped in MoveAnimation; over 1200 it
        // takes alpha from 1.0 to 0.0.
        overlayLayer.setOutAnimation(
                new MoveActionBuilder(1200)
                        .zOffset(0.0f)
                        .smooth(true)
                        .alpha(1.0f, 0.0f)
                        .build()
        );
    }

    @Override
    public void drawWiget() {
        // super draws first, then primaryLayer, then overlayLayer, so each later layer is drawn
        // after the earlier ones.
        super.drawWiget();
        primaryLayer.drawFrame();
        overlayLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List bitmapList, int viewportWidth, int viewportHeight) {
        super.init(bitmap, bitmap2, bitmapList, viewportWidth, viewportHeight);
        // bitmapList must hold at least two Bitmap entries; with fewer, get throws
        // IndexOutOfBoundsException, and an element of another type fails the cast with
        // ClassCastException.
        primaryLayer.init((Bitmap) bitmapList.get(0), viewportWidth, viewportHeight);
        // Passes the inherited pos array itself, so this layer takes whatever vertices super.init
        // left there.
        primaryLayer.setVertex(pos);
        overlayLayer.init((Bitmap) bitmapList.get(1), viewportWidth, viewportHeight);
        float[] vertices;
        // Each array is four x,y corner pairs in -1..1 space forming a band along the top edge. The
        // right edge is 0.7, 0.1 or -0.1 as viewportWidth goes below, equal to or above
        // viewportHeight. The band is 0.2 high, or 0.3 in the last case.
        if (viewportWidth < viewportHeight) {
            // Portrait mode
            vertices = new float[]{-1, 1, -1, 0.8f, 0.7f, 1, 0.7f, 0.8f};
        } else if (viewportWidth == viewportHeight) {
            vertices = new float[]{-1, 1, -1, 0.8f, 0.1f, 1, 0.1f, 0.8f};
        } else {
            vertices = new float[]{-1, 1, -1, 0.7f, -0.1f, 1, -0.1f, 0.7f};
        }
        overlayLayer.setVertex(vertices);
    }

    @Override
    public void onDestroy() {
        // The base is released before the layers, and each layer releases its own resources.
        super.onDestroy();
        overlayLayer.onDestroy();
        primaryLayer.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }
}

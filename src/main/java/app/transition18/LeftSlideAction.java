/*
 * Builds a theme transition in which the main picture slides in from the left and leaves toward
 * the bottom, while one overlay frame fades in and fades out over it. The constructor fixes the
 * timings and animations. init must then be called with at least one bitmap in the list before
 * drawing, because the overlay is loaded and placed from bitmapList.get(0). drawWiget draws only
 * the overlay, and onDestroy calls the base onDestroy before the overlay's.
 */
package app.transition18;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class LeftSlideAction extends ThemeAction2 {

    private ActionFrame layer;

    public LeftSlideAction(int screenWidth, boolean isNoZaxis, int previousOrientation, int newOrientation) {
        // The values 1200, 2500 and 1200 match the length of the enter animation, the stay action
        // and the out animation set below.
        super(screenWidth, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(-2.0f, 0.0f, 0.0f, 0.0f)
                .orientation(AnimateInfo.ORIENTATION.LEFT)
                .scale(1.0f, 1.0f));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.0f, 0.0f, 0.0f, -2.0f)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        layer = new ActionFrame(screenWidth - 1200, 1700, 0, 1200, true);
        // The overlay only fades: opacity goes from 0 to 1 on entry and from 1 to 0 on exit, with
        // depth 0 and flat set for both.
        layer.setEnterAnimation(new MoveActionBuilder(1200)
                .depth(0.0f).flat(true).fade(0, 1.0f).build());
        layer.setZView(0.0f);
        layer.setOutAnimation(new MoveActionBuilder(1200)
                .depth(0.0f).flat(true).fade(1.0f, 0).build());
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
    }

    @Override
    public void init(Bitmap originalBitmap, Bitmap layerBitmap, List<Bitmap> bitmapList,
                     int previousOrientation, int newOrientation) {
        super.init(originalBitmap, layerBitmap, bitmapList, previousOrientation, newOrientation);
        // Each placement value is chosen from three cases on the orientation codes: equal
        // orientations give scale 1.5 and translate (-0.4, -0.65), previous < new gives scale 1.5
        // and (-0.35, -0.8), and previous > new gives scale 2.0 and (-0.5, -0.55). Scale X and
        // scale Y always agree.
        float scaleX = previousOrientation == newOrientation ?
                1.5f : previousOrientation < newOrientation ?
                1.5f : 2.0f;
        float scaleY = previousOrientation == newOrientation ?
                1.5f : previousOrientation < newOrientation ?
                1.5f : 2.0f;
        float translateX = previousOrientation == newOrientation ?
                -0.4f : previousOrientation < newOrientation ?
                -0.35f : -0.5f;
        float translateY = previousOrientation == newOrientation ?
                -0.65f : previousOrientation < newOrientation ?
                -0.8f : -0.55f;
        // An empty bitmapList throws IndexOutOfBoundsException here.
        layer.init(bitmapList.get(0), previousOrientation, newOrientation);
        layer.adjustScaling(previousOrientation, newOrientation,
                bitmapList.get(0).getWidth(),
                bitmapList.get(0).getHeight(), translateX, translateY, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
    }
}

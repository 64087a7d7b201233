/*
 * Draws two layers: the first bitmap fills the surface as a static base, and the second sits on
 * top as a smaller image that fades in and out. Both widgets are built in the constructor, so init
 * can size them right away. drawWiget, init and onDestroy each handle the base before the overlay.
 */
package app.transition.themes2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class DualSlideTransition extends ThemeAction2 {

    /**
     * The overlay is built with totalTime minus 1200, so a total of 6000 gives 4800.
     */
    private ActionFrame baseWidget, overLayerWidget;

    public DualSlideTransition(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        enterAnimation = new MoveActionBuilder(1200).setNoZaxis(isNoZaxis).build();
        this.isNoZaxis = isNoZaxis;
        baseWidget = buildNoneAnimationWidget();
        overLayerWidget = new ActionFrame(totalTime - 1200, 1200, 2500, 1200, true);
        // The overlay fades from alpha 0 to 1 on enter and back to 0 on exit, with z held at 0
        // whatever isNoZaxis is.
        overLayerWidget.setEnterAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(0f, 1f).build());
        overLayerWidget.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1f, 0f).build());
        overLayerWidget.setZView(-0f);
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        baseWidget.drawFrame();
        overLayerWidget.drawFrame();
    }

    @Override
    public void init(Bitmap baseBitmap, Bitmap thumBitmap, List<Bitmap> bitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(baseBitmap, thumBitmap, bitmaps, surfaceWidth, surfaceHeight);
        // The list needs at least two bitmaps. Index 0 gets corners spanning -1..1 on both axes,
        // so it covers the surface.
        baseWidget.init(bitmaps.get(0), surfaceWidth, surfaceHeight);
        baseWidget.setVertex(new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f});
        overLayerWidget.init(bitmaps.get(1), surfaceWidth, surfaceHeight);
        // The overlay is fitted into a full-width, half-height box, so a 1080x1920 surface gives
        // 1080x960.
        overLayerWidget.adjustScaling(surfaceWidth, surfaceHeight / 2,
                bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(),
                0.6f, -0.8f, 3f, 6f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseWidget.onDestroy();
        overLayerWidget.onDestroy();
    }
}

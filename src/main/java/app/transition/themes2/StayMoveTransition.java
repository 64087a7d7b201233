/*
 * Draws a full-surface base from the first bitmap and a smaller second image over it that fades in
 * and out. The middle phase uses a custom StayAction. initWidget builds both widgets, init binds
 * bitmaps 0 and 1 and places the overlay with an x start that depends on the aspect ratio, and
 * drawWiget draws the base and then the overlay.
 */
package app.transition.themes2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import java.util.List;

public class StayMoveTransition extends ThemeAction2 {
    private ActionFrame baseWidget, slideWidget;

    public StayMoveTransition(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        // Replaces the inherited stayAction. Its first argument matches the 2500 passed to the
        // parent constructor.
        stayAction = new StayAction(2500, true, 3, 0, 1);
        enterAnimation = new MoveActionBuilder(1200).setNoZaxis(isNoZaxis).build();
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        baseWidget.drawFrame();
        slideWidget.drawFrame();
    }

    @Override
    public void init(Bitmap baseBitmap, Bitmap thumBitmap, List<Bitmap> bitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(baseBitmap, thumBitmap, bitmaps, surfaceWidth, surfaceHeight);
        baseWidget.init(bitmaps.get(0), surfaceWidth, surfaceHeight);
        pos = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        baseWidget.setVertex(pos);
        slideWidget.init(bitmaps.get(1), surfaceWidth, surfaceHeight);
        // 16:9 output starts the overlay at x -0.8, and every other ratio at -0.6.
        float startX = AppConfig.ratio == RatioType._16_9 ? -0.8f : -0.6f;
        // The overlay box is full width and half height, so 1920x1080 gives 1920x540.
        slideWidget.adjustScaling(surfaceWidth, surfaceHeight / 2,
                bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(),
                startX, -0.8f, 3f, 6f);
    }

    @Override
    public void initWidget() {
        baseWidget = buildNoneAnimationWidget();
        // The overlay is built with totalTime minus 1200; both its enter and exit moves change
        // only alpha.
        slideWidget = new ActionFrame(totalTime - 1200, 1200, 2500, 1200, true);
        slideWidget.setEnterAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(0f, 1f).build());
        slideWidget.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1f, 0f).build());
        slideWidget.setZView(-0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseWidget.onDestroy();
        slideWidget.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }
}

/*
 * Builds a slide where the base photo enters with a 1.2 scale animation and a separate ActionFrame
 * fades in the first widget bitmap from alpha 0 to 1. init sizes the widget after the base init,
 * drawLast paints only the widget frame, and onDestroy releases the base and the widget.
 */
package app.theme.effects6;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class ZoomInAction extends ThemeAction2 {
    private ActionFrame action;

    public ZoomInAction(int num, boolean noZaxis, int screenWidth, int screenHeight) {
        super(num, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f).setCenter(true).setRotation(0).build();
        isNoZaxis = noZaxis;
        setZView(0);
        action = new ActionFrame(num, 1200, 2500, 1200, true);
        action.setEnterAnimation(new MoveActionBuilder(1200).setAlphaRange(0, 1f).setCenter(true).build());
        // The widget frame's own z view is also set to 0 here, matching the base setZView call
        // above.
        action.setZView(0);
    }

    @Override
    public void drawLast() {
        action.drawFrame();
    }

    @Override
    public void init(Bitmap frontBitmap, Bitmap backgroundBitmap, List widgetBitmaps, int screenWidth, int screenHeight) {
        super.init(frontBitmap, backgroundBitmap, widgetBitmaps, screenWidth, screenHeight);
        float maxScaling = screenWidth < screenHeight ? 3f : 3f;
        // Requires at least one widget bitmap; get(0) throws on an empty list.
        action.init((Bitmap) widgetBitmaps.get(0), screenWidth, screenHeight);
        action.adjustScaling(screenWidth, screenHeight, ((Bitmap) widgetBitmaps.get(0)).getWidth(), ((Bitmap) widgetBitmaps.get(0)).getHeight(),
                0f, 0.85f, maxScaling, maxScaling);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        action.onDestroy();
    }
}

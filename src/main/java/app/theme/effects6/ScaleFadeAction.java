/*
 * Builds a slide where the base photo enters with a 1.2 scale animation and a separate ActionFrame
 * fades in the first widget bitmap from alpha 0 to 1. init loads and sizes the widget after the
 * base init. drawLast paints the base first and then the widget. onDestroy frees both.
 */
package app.theme.effects6;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class ScaleFadeAction extends ThemeAction2 {
    private ActionFrame action;

    public ScaleFadeAction(int num, boolean noZaxis, int screenWidth, int screenHeight) {
        super(num, 1200,2500, 1200);
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f).setCenter(true).build();
        isNoZaxis = noZaxis;
        setZView(0);
        action = new ActionFrame(num,  1200, 2500, 1200, true);
        action.setEnterAnimation(new MoveActionBuilder(1200).setCenter(true).setRotation(0).setAlphaRange(0,1).build());
    }

    @Override
    public void drawLast() {
        super.drawLast();
        action.drawFrame();
    }

    @Override
    public void init(Bitmap frontBitmap, Bitmap backgroundBitmap, List widgetBitmaps, int screenWidth, int screenHeight) {
        super.init(frontBitmap, backgroundBitmap, widgetBitmaps, screenWidth, screenHeight);
        float maxScaling = screenWidth < screenHeight ? 3f : 3f;
        // The start scaling depends on orientation: a 1080x1920 screen (width < height) gives
        // 0.85, while 1920x1080 or a square screen gives 0.8.
        float startScaling = screenWidth < screenHeight ? 0.85f : 0.8f;
        // Requires at least one widget bitmap; get(0) throws on an empty list.
        action.init((Bitmap) widgetBitmaps.get(0), screenWidth, screenHeight);
        action.adjustScaling(screenWidth, screenHeight, ((Bitmap) widgetBitmaps.get(0)).getWidth(), ((Bitmap) widgetBitmaps.get(0)).getHeight(),
                0f, startScaling, maxScaling, maxScaling);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        action.onDestroy();
    }
}

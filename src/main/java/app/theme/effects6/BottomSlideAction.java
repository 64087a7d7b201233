/*
 * Builds one slide: the base ThemeAction2 shows the photo with its stay animation, and a separate
 * ActionFrame carries the first widget bitmap, which enters from the bottom edge. The constructor
 * sets up both. init must run before drawing, because it loads and sizes the widget. onDestroy
 * releases the base and the widget together.
 */
package app.theme.effects6;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class BottomSlideAction extends ThemeAction2 {
    private ActionFrame action;

    public BottomSlideAction(int num, boolean noZaxis, int screenWidth, int screenHeight) {
        super(num, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        isNoZaxis = noZaxis;
        setZView(0);
        // The widget frame gets the same num and the same three timing values as the super call,
        // so the photo and the widget are built on matching numbers.
        action = new ActionFrame(num, 1200, 2500, 1200, true);
        action.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setCenter(true)
                .setRotation(0).setRotateAxis(0, 1, 0, 0).setOrientation(ORIENTATION.BOTTOM)));
    }

    @Override
    public void drawLast() {
        // Only the widget frame is drawn here; the base drawLast is not called.
        action.drawFrame();
    }

    @Override
    public void init(Bitmap frontBitmap, Bitmap backgroundBitmap, List widgetBitmaps, int screenWidth, int screenHeight) {
        super.init(frontBitmap, backgroundBitmap, widgetBitmaps, screenWidth, screenHeight);
        float maxScaling = screenWidth < screenHeight ? 3f : 3f;
        action.init((Bitmap) widgetBitmaps.get(0), screenWidth, screenHeight);
        // Width and height are read from the first widget bitmap, so widgetBitmaps must not be
        // empty, or get(0) throws.
        action.adjustScaling(screenWidth, screenHeight, ((Bitmap) widgetBitmaps.get(0)).getWidth(), ((Bitmap) widgetBitmaps.get(0)).getHeight(),
                0f, 0.85f, maxScaling, maxScaling);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        action.onDestroy();
    }
}

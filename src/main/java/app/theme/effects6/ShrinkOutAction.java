/*
 * Builds a slide whose base photo leaves with a 1.2 scale out-animation. A separate ActionFrame
 * brings in the first widget bitmap with a 0.01-to-1 scale enter animation that ends at offset
 * 0.85. init sizes the widget after the base init, drawLast paints the base and then the widget,
 * and onDestroy releases both.
 */
package app.theme.effects6;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class ShrinkOutAction extends ThemeAction2 {
    private ActionFrame action;

    public ShrinkOutAction(int num, boolean noZaxis, int screenWidth, int screenHeight) {
        super(num, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1f, 0.2f, 1f);
        outAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f).setCenter(true).build();
        isNoZaxis = noZaxis;
        setZView(0);
        action = new ActionFrame(num, 1200, 2500, 1200, true);
        action.setEnterAnimation(new MoveActionBuilder(1200).
                setScale(0.01f, 1f).setOffsetStart(0).setOffsetEnd(0.85f).setCenter(true).build());
    }

    @Override
    public void drawLast() {
        super.drawLast();
        // The base is drawn first, so the widget frame is painted after it.
        action.drawFrame();
    }

    @Override
    public void init(Bitmap frontBitmap, Bitmap backgroundBitmap, List widgetBitmaps, int screenWidth, int screenHeight) {
        super.init(frontBitmap, backgroundBitmap, widgetBitmaps, screenWidth, screenHeight);
        action.init((Bitmap) widgetBitmaps.get(0), screenWidth, screenHeight);
        float scale = screenWidth < screenHeight ? 3.0f : 3;
        action.init((Bitmap) widgetBitmaps.get(0), screenWidth, screenHeight);
        // The 0.85 here matches the offset end of the widget's enter animation. Width and height
        // come from the first widget bitmap, so the list must not be empty.
        action.adjustScaling(screenWidth, screenHeight, ((Bitmap) widgetBitmaps.get(0)).getWidth(), ((Bitmap) widgetBitmaps.get(0)).getHeight(), 0.0f, 0.85f, scale, scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        action.onDestroy();
    }
}

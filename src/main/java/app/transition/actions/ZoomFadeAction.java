/*
 * A transition whose base holds for 2500 ms under a StayAction, then on exit scales to 1.2 and
 * keeps that scale. An inner frame over the same rectangle fades in from alpha 0 to 1. drawWiget
 * draws the base widget, then the inner frame on top.
 */
package app.transition.actions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class ZoomFadeAction extends ThemeAction2 {

    private ActionFrame innerAction;

    public ZoomFadeAction(int id, boolean isNoZaxis, int theme_action_id, int ratio) {
        super(id, 1200, 2500, 1200);
        stayAction =
                new StayAction(2500, true, 1f, 0.2f, 1f);
        // Only the exit is customised here; the entry is left to the base constructor's default.
        outAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f)
                .fillAfter(true)
                .build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        // The inner frame shares the base's 1200/2500/1200 timing so the fade lines up with the
        // base's entry.
        innerAction = new ActionFrame(id, 1200, 2500, 1200, true);
        innerAction.setEnterAnimation(new MoveActionBuilder(1200)
                .alpha(0, 1)
                .fillAfter(true)
                .build());
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        // Drawn after super.drawWiget so the inner layer paints over the base.
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap innerBitmap, Bitmap outterBitmap, List desModelBitmapList, int w, int h) {
        super.init(innerBitmap, outterBitmap, desModelBitmapList, w, h);

        // Requires at least one bitmap in the list, used as the inner layer.
        innerAction.init((Bitmap) desModelBitmapList.get(0), w, h);
        // pos comes from super.init, so the inner frame covers the base's rectangle.
        innerAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        // The base is released first, then the inner frame.
        super.onDestroy();
        innerAction.onDestroy();
    }

}

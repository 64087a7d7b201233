/*
 * A transition whose base scales by 1.2 at depth 0 on entry and keeps that scale, then holds for
 * 2500 ms under the same StayAction arguments as TiltIn. An inner frame over the same rectangle
 * fades in from alpha 0 to 1, also at depth 0. drawWiget draws the base and then the inner layer.
 */
package app.transition.actions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class ZoomOutAction extends ThemeAction2 {

    private ActionFrame innerAction;

    public ZoomOutAction(int id, boolean isNoZaxis, int theme_action_id, int ratio) {
        super(id, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        // Entry scales to 1.2 at depth 0 and keeps the end state through the hold.
        enterAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f)
                .fillAfter(true)
                .depth(0)
                .build();

        this.isNoZaxis = isNoZaxis;

        // The inner frame shares the base's 1200/2500/1200 timing, so its fade runs alongside the
        // base's zoom.
        innerAction = new ActionFrame(id, 1200, 2500, 1200,true);
        // depth(0) matches the base's entry depth, so both layers sit at the same depth while the
        // inner one fades in.
        innerAction.setEnterAnimation(new MoveActionBuilder(1200)
                .fillAfter(true)
                .depth(0)
                .alpha(0, 1)
                .build());
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        // Drawn after the base widget so the faded-in layer covers it.
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap innerBitmap, Bitmap outterBitmap, List desModelBitmapList, int w, int h) {
        super.init(innerBitmap, outterBitmap, desModelBitmapList, w, h);

        // The list must hold at least one bitmap; index 0 is the inner image.
        innerAction.init((Bitmap) desModelBitmapList.get(0), w, h);
        // pos is only valid after super.init, which fills it from the base's layout.
        innerAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        // The base is released first, then the inner frame.
        super.onDestroy();
        innerAction.onDestroy();
    }

}

/*
 * A transition whose base holds for 2500 ms under a StayAction with the same arguments as
 * DualLayer's, and calls setZView(0). An inner frame over the same rectangle fades in from alpha 0
 * to 1 and stays visible. drawWiget draws the base and then the inner layer.
 */
package app.transition.actions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class ZoomInAction extends ThemeAction2 {

    private ActionFrame innerAction;

    public ZoomInAction(int id, boolean isNoZaxis, int theme_action_id, int ratio) {
        super(id, 1200, 2500, 1200);
        // The third argument of 2f is the only one that differs from ZoomFade's stay setup.
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1);
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        // The same 1200/2500/1200 timing as the base keeps the inner fade in step with the base's
        // entry.
        innerAction = new ActionFrame(id, 1200, 2500, 1200,true);
        innerAction.setEnterAnimation(new MoveActionBuilder(1200)
                .alpha(0, 1)
                .fillAfter(true)
                .build());
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        // Painted after the base widget, so it is on top.
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap innerBitmap, Bitmap outterBitmap, List desModelBitmapList, int w, int h) {
        super.init(innerBitmap, outterBitmap, desModelBitmapList, w, h);

        // The list needs a bitmap at index 0 for the inner layer.
        innerAction.init((Bitmap) desModelBitmapList.get(0), w, h);
        // Uses pos as filled in by super.init, so the call order of these two init calls matters.
        innerAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        // The base is released first, then the inner frame.
        super.onDestroy();
        innerAction.onDestroy();
    }

}

/*
 * A transition in which the base action scales by 1.2 on entry and keeps that scale, then holds
 * for 2500 ms under a StayAction. Meanwhile, an inner frame over the same rectangle fades in from
 * alpha 0 to 1. drawWiget draws only the inner frame and does not call the superclass's drawWiget.
 */
package app.transition.actions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class TiltInAction extends ThemeAction2 {

    private ActionFrame innerAction;

    public TiltInAction(int id, boolean isNoZaxis, int theme_action_id, int ratio) {
        super(id, 1200, 2500, 1200, true);

        // Differs from DualLayer's stay setup: false and 1f in the second and third slots, and 1.2
        // in the last.
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f)
                .fillAfter(true)
                .build();
        this.isNoZaxis = isNoZaxis;

        // The inner frame uses the same 1200/2500/1200 timing, so its phases run in step with the
        // base.
        innerAction = new ActionFrame(id, 1200, 2500, 1200, true);
        innerAction.setEnterAnimation(new MoveActionBuilder(1200)
                .fillAfter(true)
                .alpha(0, 1)
                .build());
    }

    @Override
    public void drawWiget() {
        // Only the inner layer is drawn in this method.
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap innerBitmap, Bitmap outterBitmap, List desModelBitmapList, int w, int h) {
        super.init(innerBitmap, outterBitmap, desModelBitmapList, w, h);

        // The list must hold at least one bitmap; index 0 is the inner layer's image.
        innerAction.init((Bitmap) desModelBitmapList.get(0), w, h);
        // Reuses the vertex rectangle that super.init computed, so super.init has to come first.
        innerAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The inner frame is released after the base, mirroring the order in which init set them
        // up.
        innerAction.onDestroy();
    }

}

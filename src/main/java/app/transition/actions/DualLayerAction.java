/*
 * Draws a transition with two extra image layers on top of the base action. The first layer fades
 * in from alpha 0 to 1 over the base vertex rectangle. The second slides in with a translate of
 * (0, 2, 0, 0) at depth 0 and is aligned to the bottom of the view. Both layers share the base's
 * 1200/2500/1200 timing, are drawn after the base widget and are destroyed with it. init must run
 * before drawWiget, since it gives both layers their bitmaps and vertices.
 */
package app.transition.actions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import app.ixtefen.StayAction;

public class DualLayerAction extends ThemeAction2 {

    private ActionFrame leftAction, rightAction;

    public DualLayerAction(int id, boolean isNoZaxis, int theme_action_id, int ratio) {
        super(id, 1200, 2500, 1200);
        // The base hold has the same 2500 length as the constructor's stay time.
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1);

        this.isNoZaxis = isNoZaxis;

        // A stay time of 2500, like the right frame's.
        leftAction = new ActionFrame(id, 1200, 2500, 1200, true);
        // fillAfter(true) is set so the fade's end state is kept through the hold.
        leftAction.setEnterAnimation(new MoveActionBuilder(1200)
                .fillAfter(true)
                .alpha(0, 1)
                .build());
        rightAction = new ActionFrame(id, 1200, 2500, 1200, true);
        // Entry slides the layer by a translate of (0, 2, 0, 0) at depth 0 and keeps the end
        // position.
        rightAction.setEnterAnimation(new MoveActionBuilder(1200)
                .fillAfter(true)
                .depth(0)
                .translate(0, 2f, 0, 0)
                .build());

    }

    @Override
    public void drawWiget() {
        // The base widget is drawn first, then the first and second layers, so both layers paint
        // over it.
        super.drawWiget();
        leftAction.drawFrame();
        rightAction.drawFrame();
    }

    @Override
    public void init(Bitmap innerBitmap, Bitmap outerBitmap, List layerBitmaps, int w, int h) {
        super.init(innerBitmap, outerBitmap, layerBitmaps, w, h);
        leftAction.init((Bitmap) layerBitmaps.get(0), w, h);
        // pos is the vertex set filled in by super.init, so the first layer covers the base's
        // rectangle.
        leftAction.setVertex(pos);
        // This is the scale passed to alignVertex: 1.2 for landscape or square views, and 1.1 when
        // the view is taller than wide, such as 1080×1920.
        float ratioInImage = 1.2f;
        if (w < h) {
            ratioInImage = 1.1f;
        }

        // layerBitmaps must hold at least two Bitmaps; index 1 is read here and twice below.
        rightAction.init((Bitmap) layerBitmaps.get(1), w, h);
        // Anchors the second layer at BOTTOM, sized from the view dimensions, the bitmap's own
        // width and height, and ratioInImage.
        rightAction.alignVertex(w, h, ((Bitmap) layerBitmaps.get(1)).getWidth(), ((Bitmap) layerBitmaps.get(1)).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 0, ratioInImage);
    }

    @Override
    public void onDestroy() {
        // The base is released first, then both layers; each layer holds its own GL state from its
        // init.
        super.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
    }

}

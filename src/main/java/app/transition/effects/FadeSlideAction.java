/*
 * Draws a base layer from the first bitmap over the superclass quad, then a second layer from the
 * second bitmap. The second layer is scaled and centred by aspect ratio, enters with a move
 * animation and leaves by fading alpha from 1 to 0. init must run before drawWiget so both layers
 * hold bitmaps and geometry. The base layer is drawn first and the fading layer after it.
 */
package app.transition.effects;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class FadeSlideAction extends ThemeAction2 {
    private ActionFrame baseLayer;
    private ActionFrame fadeLayer;

    public FadeSlideAction(int totalTime, boolean isNoZaxis, int viewWidth, int viewHeight) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        this.baseLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        this.baseLayer.setZView(0.0f);
        // Unlike the base layer, this layer is given 3000 in the third timing slot instead of
        // 2500.
        this.fadeLayer = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        this.fadeLayer.setEnterAnimation(new MoveActionBuilder(1200).setMove(0.0f, 1.0f, 0.0f, 0.0f).setFillAfter(true).build());
        this.fadeLayer.setZView(0.0f);
        this.fadeLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.baseLayer.drawFrame();
        this.fadeLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int viewWidth, int viewHeight) {
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        this.baseLayer.init(list.get(0), viewWidth, viewHeight);
        // The base layer takes the vertex array prepared by super.init.
        this.baseLayer.setVertex(this.pos);
        // scaleX and scaleY are always 4. Only centerX and centerY depend on how viewWidth compares
        // to viewHeight.
        float scale = 4;
        float scaleX = viewWidth == viewHeight ? 4.0f : scale;
        float scaleY = viewWidth != viewHeight ? scale : 4.0f;
        // Example: on a 1920x1080 view width exceeds height, so centerX is 0.9 and centerY is
        // 0.73; on 1080x1920 both are 0.75.
        float centerX = viewWidth == viewHeight ? 0.82f : viewWidth < viewHeight ? 0.75f : 0.9f;
        float centerY = viewWidth == viewHeight ? 0.72f : viewWidth < viewHeight ? 0.75f : 0.73f;
        this.fadeLayer.init(list.get(1), viewWidth, viewHeight);
        // The list must hold at least two bitmaps. The bitmap's own size is passed so
        // adjustScaling can place it relative to the view.
        this.fadeLayer.adjustScaling(viewWidth, viewHeight, list.get(1).getWidth(), list.get(1).getHeight(), centerX, centerY, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.fadeLayer.onDestroy();
        this.baseLayer.onDestroy();
    }
}

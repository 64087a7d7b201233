/*
 * Draws a base layer from the first bitmap and a second layer from the second bitmap. The second
 * layer enters through an EnterMoveAction oriented TOP and fades from alpha 1 to 0 on exit. Its
 * frame timing is totalTime minus 1200 with values 1700, 0 and 1200, so it runs shorter than the
 * base layer. init sizes and places the second layer by comparing view width and height, and must
 * run before drawWiget.
 */
package app.transition.effects;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class SlideDownAction extends ThemeAction2 {
    private ActionFrame baseLayer;
    private ActionFrame slideLayer;

    public SlideDownAction(int totalTime, boolean isNoZaxis, int viewWidth, int viewHeight) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        this.baseLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        this.baseLayer.setZView(0.0f);
        // With totalTime below 1200 this layer's total time is negative.
        this.slideLayer = new ActionFrame(totalTime - 1200, 1700, 0, 1200, true);
        // The builder is passed unbuilt into EnterMoveAction, with a 500 duration set after the
        // 1200 given to the constructor.
        this.slideLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setMove(0.0f, -1.0f, 0.0f, 0.0f).setDuration(500).setFillAfter(true)));
        this.slideLayer.setZView(0.0f);
        this.slideLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.baseLayer.drawFrame();
        this.slideLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int viewWidth, int viewHeight) {
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        this.baseLayer.init(list.get(0), viewWidth, viewHeight);
        this.baseLayer.setVertex(this.pos);
        // scaleX and scaleY are always 4. centerX and centerY vary with how viewWidth compares to
        // viewHeight, for example 0.7 and 0.8 when viewWidth < viewHeight.
        float scale = 4;
        float scaleX = viewWidth == viewHeight ? 4.0f : scale;
        float scaleY = viewWidth != viewHeight ? scale : 4.0f;
        float centerX = viewWidth == viewHeight ? 0.73f : viewWidth < viewHeight ? 0.7f : 0.85f;
        // The condition reduces to viewWidth >= viewHeight. Example: 1280x720 gives centerX 0.85
        // and centerY 0.73, and 720x720 gives 0.73 for both.
        float centerY = (viewWidth == viewHeight || viewWidth >= viewHeight) ? 0.73f : 0.8f;
        this.slideLayer.init(list.get(1), viewWidth, viewHeight);
        // Reads the size of list.get(1), so the list needs at least two bitmaps.
        this.slideLayer.adjustScaling(viewWidth, viewHeight, list.get(1).getWidth(), list.get(1).getHeight(), centerX, centerY, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The slide layer is released before the base layer.
        this.slideLayer.onDestroy();
        this.baseLayer.onDestroy();
    }
}

/*
 * Shows a slide with two child frames. The inner frame copies the slide's own motion, entering
 * from the left and leaving downward. The outer frame fades in and out at a lower-left quad that
 * depends on the view's shape. init needs at least two bitmaps in its list and must call
 * super.init before setting the inner frame's vertices.
 */
package app.transition.dual;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class SlideBottomTransition extends ThemeAction2 {
    private ActionFrame innerFrame;
    private ActionFrame outerFrame;

    public SlideBottomTransition(int totalTime, boolean isNoZaxis, int width, int height) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0F, 0.1F, 1.0F);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(-2.0F, 0.0F, 0.0F, 0.0F).setOrientation(ORIENTATION.LEFT).setScale(1.0F, 1.0F));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(0.0F, 0.0F, 0.0F, -2.0F).setOrientation(ORIENTATION.BOTTOM));
        this.innerFrame = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        // The inner frame gets the same translations and orientations as this slide's enter and
        // out animations, so the two move together.
        this.innerFrame.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslation(-2.0F, 0.0F, 0.0F, 0.0F).setOrientation(ORIENTATION.LEFT)));
        this.innerFrame.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslation(0.0F, 0.0F, 0.0F, -2.0F).setOrientation(ORIENTATION.BOTTOM)));
        this.innerFrame.setZView(0.0F);
        this.isNoZaxis = isNoZaxis;
        // The outer frame holds for 3000 against the slide's 2500, and its fades both use reversed
        // builders.
        this.outerFrame = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        this.outerFrame.setEnterAnimation(new MoveActionBuilder(1200).setReverse(true).setAlpha(0.0F, 1.0F).build());
        this.outerFrame.setZView(0.0F);
        this.outerFrame.setOutAnimation(new MoveActionBuilder(1200).setZOffset(0.0F).setReverse(true).setAlpha(1.0F, 0.0F).build());
    }

    @Override
    public void drawWiget() {
        this.innerFrame.drawFrame();
        this.outerFrame.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int viewWidth, int viewHeight) {
        float[] outerPos;
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        this.innerFrame.init((Bitmap) list.get(0), viewWidth, viewHeight);
        // Uses the inherited pos vertices as they stand after super.init above, so the inner
        // bitmap fills the same area as the slide.
        this.innerFrame.setVertex(this.pos);
        this.outerFrame.init((Bitmap) list.get(1), viewWidth, viewHeight);
        // The quad spans x from -1 to 0 and y from -1 to -0.5 for portrait views. Square views
        // narrow it to x -0.4, and landscape views raise the top to y 0.
        if (viewWidth < viewHeight) {
            outerPos = new float[]{-1.0f, -0.5f, -1.0f, -1.0f, 0.0f, -0.5f, 0.0f, -1.0f};
        } else if (viewWidth == viewHeight) {
            outerPos = new float[]{-1.0f, -0.5f, -1.0f, -1.0f, -0.4f, -0.5f, -0.4f, -1.0f};
        } else {
            outerPos = new float[]{-1.0f, 0.0f, -1.0f, -1.0f, -0.4f, 0.0f, -0.4f, -1.0f};
        }
        // This is a fixed quad, so the outer bitmap's aspect ratio is not adjusted the way
        // adjustScaling would adjust it.
        this.outerFrame.setVertex(outerPos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.outerFrame.onDestroy();
        this.innerFrame.onDestroy();
    }
}

/*
 * Shows a slide with two child frames: a front frame pinned to a fixed lower-left quad and a back
 * frame scaled around the centre. The constructor sets the slide's motion, which enters from the
 * left and leaves to the left. It also sets both children's fades. init then needs a list holding
 * at least two bitmaps, and super.init runs before either child is loaded.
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

public class DualSlideTransition extends ThemeAction2 {
    private ActionFrame frontFrame;
    private ActionFrame backFrame;

    public DualSlideTransition(int totalTime, boolean isNoZaxis, int width, int height) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2.0F, 0.1F, 1.0F);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(-2.0F, 0.0F, 0.0F, 0.0F).setOrientation(ORIENTATION.LEFT));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(0.0F, 0.0F, 2.0F, 0.0F).setOrientation(ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        // The front frame holds for 3000, longer than this slide's 2500 hold. It fades in from
        // alpha 0 to 1 and out from 1 to 0, each over 1200.
        this.frontFrame = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        this.frontFrame.setEnterAnimation(new MoveActionBuilder(1200).setReverse(true).setAlpha(0.0F, 1.0F).build());
        this.frontFrame.setZView(0.0F);
        this.frontFrame.setOutAnimation(new MoveActionBuilder(1200).setZOffset(0.0F).setReverse(true).setAlpha(1.0F, 0.0F).build());
        // The back frame starts its 3000 fade-in after a 500 delay, so it is fully shown at 3500.
        // It gets no out animation of its own.
        this.backFrame = new ActionFrame(totalTime, 4000, 2000, 1200, true);
        this.backFrame.setEnterAnimation(new MoveActionBuilder(3000).setZOffset(0.0F).setReverse(true).setDelay(500).setAlpha(0.0F, 1.0F).build());
        this.backFrame.setZView(-0.0F);
    }

    @Override
    public void drawWiget() {
        this.frontFrame.drawFrame();
        this.backFrame.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int viewWidth, int viewHeight) {
        float[] position;
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        this.frontFrame.init((Bitmap) list.get(0), viewWidth, viewHeight);
        // The top edge of the quad also moves: it is at y -0.5 when viewWidth < viewHeight, -0.2
        // when square, and 0 otherwise.
        if (viewWidth < viewHeight) {
            // Four x,y corners in a lower-left quad. Its right edge is x = 0 when
            // viewWidth < viewHeight, -0.2 when square, and -0.4 otherwise.
            position = new float[]{-1.0f, -0.5f, -1.0f, -1.0f, 0.0f, -0.5f, 0.0f, -1.0f};
        } else if (viewWidth == viewHeight) {
            position = new float[]{-1.0f, -0.2f, -1.0f, -1.0f, -0.2f, -0.2f, -0.2f, -1.0f};
        } else {
            position = new float[]{-1.0f, 0.0f, -1.0f, -1.0f, -0.4f, 0.0f, -0.4f, -1.0f};
        }
        this.frontFrame.setVertex(position);
        // This condition holds only when viewWidth == viewHeight, so 3.5 applies to square views
        // and 2.0 to all others.
        float modelSize = (viewWidth >= viewHeight && viewWidth == viewHeight) ? 3.5F : 2.0F;
        this.backFrame.init((Bitmap) list.get(1), viewWidth, viewHeight);
        // Both offsets are 0, so the back bitmap stays centred and only its size follows
        // modelSize.
        this.backFrame.adjustScaling(viewWidth, viewHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.0f, 0.0f, modelSize, modelSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.frontFrame.onDestroy();
        this.backFrame.onDestroy();
    }
}

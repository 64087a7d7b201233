/*
 * Shows a slide that enters from the right and leaves toward the bottom, with a front frame
 * against the bottom edge and a back frame to the right. initWidget creates both frames from the
 * inherited totalTime, and init then loads bitmaps 0 and 1 from the list and sizes them. The
 * frames are only assigned in initWidget, so init, drawWiget and onDestroy need it to have run
 * first.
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

public class SlideRightTransition extends ThemeAction2 {
    private ActionFrame frontFrame;
    private ActionFrame backFrame;

    public SlideRightTransition(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0F, 0.1F, 1.0F);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(2.0F, 0.0F, 0.0F, 0.0F).setOrientation(ORIENTATION.RIGHT));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(0.0F, 0.0F, 0.0F, 2.0F).setOrientation(ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        this.frontFrame.drawFrame();
        this.backFrame.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int viewWidth, int viewHeight) {
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        // The front frame's size is 3 when viewWidth <= viewHeight and 2 otherwise. The back frame
        // below swaps these values.
        float scale = (viewWidth < viewHeight || viewWidth == viewHeight) ? 3.0f : 2.0f;
        // Example, 1080x1920: the front frame gets size 3 and bottom offset -0.45, and the back
        // frame gets size 2 at x 0.6, y -0.8.
        float offset = viewWidth <= viewHeight ? -0.45f : -0.5f;
        this.frontFrame.init((Bitmap) list.get(0), viewWidth, viewHeight);
        // The front frame is placed against the bottom edge with offset -0.45 when
        // viewWidth <= viewHeight, and -0.5 otherwise.
        this.frontFrame.adjustScalingByOrientation(viewWidth, viewHeight, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), ORIENTATION.BOTTOM, offset, scale);
        // Portrait and square views keep the back frame smaller than the front, while landscape
        // views make it the larger of the two.
        scale = (viewWidth < viewHeight || viewWidth == viewHeight) ? 2.0f : 3.0f;

        // The back frame's y offset rises from -0.8 for portrait to -0.7 for square to -0.6 for
        // landscape, and its x offset stays at 0.6.
        offset = viewWidth < viewHeight ? -0.8f : viewWidth == viewHeight ? -0.7f : -0.6f;
        this.backFrame.init((Bitmap) list.get(1), viewWidth, viewHeight);
        this.backFrame.adjustScaling(viewWidth, viewHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.6f, offset, scale, scale);
    }

    @Override
    public void initWidget() {
        this.frontFrame = new ActionFrame(this.totalTime, 1200, 3000, 1200, true);
        // The front frame enters with a reversed x-range translation from 0 to 1, while the back
        // frame uses 1 to 0. The two children therefore move in opposite senses along x.
        this.frontFrame.setEnterAnimation(new MoveActionBuilder(1200).setTranslation(0.0f, 1.0f, 0.0f, 0.0f).setReverse(true).build());
        this.frontFrame.setZView(0.0f);
        this.frontFrame.setOutAnimation(new MoveActionBuilder(1200).setZOffset(0.0f).setReverse(true).setAlpha(1.0f, 0.0f).build());
        this.backFrame = new ActionFrame(this.totalTime, 1200, 3000, 1200, true);
        this.backFrame.setEnterAnimation(new MoveActionBuilder(1200).setZOffset(0.0f).setReverse(true).setTranslation(1.0f, 0.0f, 0.0f, 0.0f).build());
        // Both frames fade from alpha 1 to 0 over 1200 on exit.
        this.backFrame.setOutAnimation(new MoveActionBuilder(1200).setZOffset(0.0f).setReverse(true).setAlpha(1.0f, 0.0f).build());
        this.backFrame.setZView(-0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.frontFrame.onDestroy();
        this.backFrame.onDestroy();
    }
}

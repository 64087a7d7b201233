/*
 * Shows two bitmaps side by side inside an outer frame that has its own enter, stay and out
 * animations, the out move turning it from 0 to 180 degrees about the Y axis. initWidget builds
 * the two child frames. init loads list items 0 and 1 into them and sets each child's center and
 * scale from the output's shape. drawWiget draws both children, and onDestroy releases the outer
 * frame and then both children. The child fields exist only after initWidget, so it must run
 * before init, drawWiget or onDestroy.
 */
package app.theme.love;

import android.graphics.Bitmap;

import app.ixtefen.DepthAnimator;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class FlipSplitTransition extends ActionFrame {

    /**
     * Child frame for list item 0, created in initWidget and drawn first.
     */
    private ActionFrame leftPanel;
    /**
     * Child frame for list item 1, drawn after leftPanel.
     */
    private ActionFrame rightPanel;

    public FlipSplitTransition(int drawableType) {
        // The timings 1200, 3000 and 1200 match the durations given to the enter, stay and out
        // animations below.
        super(drawableType, 1200, 3000, 1200);
        this.stayAnimation = new DepthAnimator(3000, -2.0f);

        this.stayAnimation.setZView(-2.5f);

        this.enterAnimation = new MoveActionBuilder(1200).translate(0.0f, -2.0f, 0.0f, 0.0f).setZView(-2.5f).build();
        this.outAnimation = new MoveActionBuilder(1200).translate(0.0f, 0.0f, 2.5f, 0.0f).setZView(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS, 0.0f, 180.0f).build();

        setZView(-2.5f);
    }


    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();

    }

    @Override
    public void initWidget() {
        // Both children copy the outer frame's 1200/3000/1200 timings and z of -2.5; only the
        // first enter translate value differs, -1.0 on the left and 2.0 on the right.
        leftPanel = new ActionFrame(drawableType, 1200, 3000, 1200);
        leftPanel.setZView(-2.5f);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5f).translate(-1.0f, 0.0f, 0.0f, 0.0f).build());
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 1.0f).setZView(-2.5f).build());

        rightPanel = new ActionFrame(drawableType, 1200, 3000, 1200);
        rightPanel.setZView(-2.5f);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5f).translate(2.0f, 0.0f, 0.0f, 0.0f).build());
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 1.0f).setZView(-2.5f).build());
    }

    /**
     * Releases the outer frame first, then each child.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }

    /**
     * list must hold at least two Bitmaps: index 0 fills the left panel and index 1 the right, and
     * a shorter list throws IndexOutOfBoundsException.
     */
    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int viewWidth, int viewHeight) {
        float scaleX;
        float scaleY;
        float centerX;
        float centerY;
        Bitmap leftBitmap;
        Bitmap rightBitmap;
        super.init(bitmap, bitmap2, list, viewWidth, viewHeight);
        // Offsets and scales differ for wide/square and tall outputs
        if (viewWidth == viewHeight || viewWidth >= viewHeight) {
            scaleX = 4.0f;
            scaleY = 4.0f;
        } else {
            scaleX = 3.0f;
            scaleY = 3.0f;
        }
        if (viewWidth == viewHeight || viewWidth >= viewHeight) {
            centerY = 0.7f;
        } else {
            centerY = 0.8f;
        }
        // This test is viewWidth > viewHeight, so a square output takes -0.7 like a tall one.
        if (viewWidth != viewHeight && viewWidth >= viewHeight) {
            centerX = -0.8f;
        } else {
            centerX = -0.7f;
        }
        // Traced: a 1920x1080 output passes centerX -0.8, centerY 0.7 and scale 4, while 1080x1920
        // passes -0.7, 0.8 and 3.
        leftPanel.init((Bitmap) list.get(0), viewWidth, viewHeight);
        int leftImageWidth = ((Bitmap) list.get(0)).getWidth();
        leftBitmap = (Bitmap) list.get(0);
        leftPanel.adjustScaling(viewWidth, viewHeight, leftImageWidth, leftBitmap.getHeight(), centerX, centerY, scaleX, scaleY);
        // scaleX and scaleY are reused for the right panel, so they are set again here; wide and
        // square outputs keep 4.0.
        if (viewWidth == viewHeight || viewWidth >= viewHeight) {
            scaleX = 4.0f;
            scaleY = 4.0f;
        } else {
            // A tall output gives the right panel 0.0 for scaleX and scaleY, while the left panel
            // got 3.0.
            scaleX = 0.0f;
            scaleY = 0.0f;
        }
        // rightCenterX is 0.7 only when square, else 0.0; rightCenterY is 0.8 only when tall, else
        // 0.7.
        float rightCenterX = 0.0f;
        float rightCenterY = 0.7f;
        if (viewWidth == viewHeight) {
            rightCenterX = 0.7f;
        }
        if (viewWidth != viewHeight && viewWidth < viewHeight) {
            rightCenterY = 0.8f;
        }
        // Traced: 1000x1000 gives the right panel center (0.7, 0.7) and scale 4, 1920x1080 gives
        // (0.0, 0.7) and 4, and 1080x1920 gives (0.0, 0.8) and 0.
        rightPanel.init((Bitmap) list.get(1), viewWidth, viewHeight);
        int rightImageWidth = ((Bitmap) list.get(1)).getWidth();
        rightBitmap = (Bitmap) list.get(1);
        rightPanel.adjustScaling(viewWidth, viewHeight, rightImageWidth, rightBitmap.getHeight(), rightCenterX, rightCenterY, scaleX, scaleY);
    }

}

/*
 * Shows two bitmaps side by side inside an outer frame whose out move turns it from 0 to 180
 * degrees about Y_ANXIS_RE. initWidget builds the two child frames. init loads list items 0 and 1
 * into them and picks each child's center and scale from whether the output is square, wide or
 * tall. drawWiget draws left then right, and onDestroy releases the outer frame and then the
 * children. Because the child fields are set only in initWidget, it must be called before init,
 * drawWiget or onDestroy.
 */
package app.theme.love;

import android.graphics.Bitmap;

import app.ixtefen.DepthAnimator;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class ZoomSplitTransition extends ActionFrame {

    /**
     * Child frame for list item 0, created in initWidget and drawn first.
     */
    private ActionFrame leftPanel;
    /**
     * Child frame for list item 1, drawn after leftPanel.
     */
    private ActionFrame rightPanel;

    public ZoomSplitTransition(int drawableType) {
        // The three timings equal the durations of the enter, stay and out animations set below.
        super(drawableType, 1200, 3000, 1200);
        this.stayAnimation = new DepthAnimator(3000, -2.0f);

        this.stayAnimation.setZView(-2.5f);
        this.enterAnimation = new MoveActionBuilder(1200).translate(0.0f, -2.5f, 0.0f, 0.0f).setZView(-2.5f).build();
        this.outAnimation = new MoveActionBuilder(1200).translate(0.0f, 0.0f, -2.5f, 0.0f).setZView(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 180.0f).build();
        setZView(-2.5f);
    }


    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void initWidget() {
        // Both children copy the outer frame's timings and z; only the first enter translate value
        // differs, -1.0 on the left and 2.0 on the right.
        leftPanel = new ActionFrame(drawableType, 1200, 3000, 1200);
        leftPanel.setZView(-2.5f);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5f).translate(-1.0f, 0.0f, 0.0f, 0.0f).build());
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 1.0f).setZView(-2.5f).build());

        rightPanel = new ActionFrame(drawableType, 1200, 3000, 1200);
        rightPanel.setZView(-2.5f);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5f).translate(2.0f, 0.0f, 0.0f, 0.0f).build());
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 1.0f).setZView(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        // Releases the outer frame before each child.
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }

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
        // Left values as centerX, centerY, scaleX, scaleY: square -0.7, 0.7, 4, 4; wide -0.8, 0.7, 4, 4; tall -0.7,
        // 0.8, 3, 3.
        leftPanel.init((Bitmap) list.get(0), viewWidth, viewHeight);
        int leftImageWidth = ((Bitmap) list.get(0)).getWidth();
        leftBitmap = (Bitmap) list.get(0);
        leftPanel.adjustScaling(viewWidth, viewHeight, leftImageWidth, leftBitmap.getHeight(), centerX, centerY, scaleX, scaleY);
        // Here the right panel's scale equals the left's: 4 for wide or square, 3 for tall.
        if (viewWidth == viewHeight || viewWidth >= viewHeight) {
            scaleX = 4.0f;
            scaleY = 4.0f;
        } else {
            scaleX = 3.0f;
            scaleY = 3.0f;
        }
        // The right panel gets centerX 0.7 only when square, otherwise 0.0; centerY is 0.8 only for
        // tall.
        if (viewWidth == viewHeight) {
            centerX = 0.7f;
            centerY = 0.7f;
        } else {
            centerY = 0.7f;
            centerX = 0.0f;
        }
        // Runs after the if/else above, so a tall output replaces the 0.7 just set.
        if (viewWidth != viewHeight && viewWidth < viewHeight) {
            centerY = 0.8f;
        }
        // Traced: 1080x1920 gives the right panel center (0.0, 0.8) and scale 3, and 1920x1080
        // gives (0.0, 0.7) and 4.
        rightPanel.init((Bitmap) list.get(1), viewWidth, viewHeight);
        int rightImageWidth = ((Bitmap) list.get(1)).getWidth();
        rightBitmap = (Bitmap) list.get(1);
        rightPanel.adjustScaling(viewWidth, viewHeight, rightImageWidth, rightBitmap.getHeight(), centerX, centerY, scaleX, scaleY);
    }

}

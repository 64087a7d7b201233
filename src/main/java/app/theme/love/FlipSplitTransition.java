package app.theme.love;

import android.graphics.Bitmap;

import app.ixtefen.DepthAnimator;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * Same two-panel layout as the other split frames. This one leaves rotating from 0 to 180 degrees
 * about Y_ANXIS while moving by 2.5.
 */
public class FlipSplitTransition extends ActionFrame {

    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public FlipSplitTransition(int drawableType) {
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
        // The panels exist only once initWidget has run; drawWiget, onDestroy and init all
        // dereference them.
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
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int i, int i2) {
        float f;
        float f2;
        float f3;
        float f4;
        Bitmap bitmap3;
        Bitmap bitmap4;
        super.init(bitmap, bitmap2, list, i, i2);
        // Offsets and scales differ for wide/square and tall outputs
        if (i == i2 || i >= i2) {
            f = 4.0f;
            f2 = 4.0f;
        } else {
            f = 3.0f;
            f2 = 3.0f;
        }
        if (i == i2 || i >= i2) {
            f4 = 0.7f;
        } else {
            f4 = 0.8f;
        }
        // This test is i > i2, so a square output takes -0.7 like a tall one.
        if (i != i2 && i >= i2) {
            f3 = -0.8f;
        } else {
            f3 = -0.7f;
        }
        leftPanel.init((Bitmap) list.get(0), i, i2);
        int width = ((Bitmap) list.get(0)).getWidth();
        bitmap3 = (Bitmap) list.get(0);
        leftPanel.adjustScaling(i, i2, width, bitmap3.getHeight(), f3, f4, f, f2);
        if (i == i2 || i >= i2) {
            f = 4.0f;
            f2 = 4.0f;
        } else {
            // A tall output gives the right panel 0.0 for f and f2, while the left panel got 3.0.
            f = 0.0f;
            f2 = 0.0f;
        }
        // f6 is 0.7 only when square, else 0.0; f7 is 0.8 only when tall, else 0.7.
        float f6 = 0.0f;
        float f7 = 0.7f;
        if (i == i2) {
            f6 = 0.7f;
        }
        if (i != i2 && i < i2) {
            f7 = 0.8f;
        }
        rightPanel.init((Bitmap) list.get(1), i, i2);
        int width2 = ((Bitmap) list.get(1)).getWidth();
        bitmap4 = (Bitmap) list.get(1);
        rightPanel.adjustScaling(i, i2, width2, bitmap4.getHeight(), f6, f7, f, f2);
    }

}

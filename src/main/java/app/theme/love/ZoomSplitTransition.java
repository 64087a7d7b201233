package app.theme.love;

import android.graphics.Bitmap;

import app.ixtefen.DepthAnimator;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * Draws two child panels, fed from the first two list bitmaps, inside this frame. Every animation
 * here uses a Z view of -2.5, so the panels share one depth.
 */
public class ZoomSplitTransition extends ActionFrame {

    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public ZoomSplitTransition(int drawableType) {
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
        // The panels exist only once initWidget has run; drawWiget, onDestroy and init all
        // dereference them.
        leftPanel = new ActionFrame(drawableType, 1200, 3000, 1200);
        leftPanel.setZView(-2.5f);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200).setZView(-2.5f).translate(-1.0f, 0.0f, 0.0f, 0.0f).build());
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 1.0f).setZView(-2.5f).build());

        rightPanel = new ActionFrame(drawableType, 1200, 3000, 1200);
        rightPanel.setZView(-2.5f);
        // Enters from 2.0 where the left panel enters from -1.0; both panels share the same out
        // move.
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
        // Left values as f3, f4, f, f2: square -0.7, 0.7, 4, 4; wide -0.8, 0.7, 4, 4; tall -0.7,
        // 0.8, 3, 3.
        leftPanel.init((Bitmap) list.get(0), i, i2);
        int width = ((Bitmap) list.get(0)).getWidth();
        bitmap3 = (Bitmap) list.get(0);
        leftPanel.adjustScaling(i, i2, width, bitmap3.getHeight(), f3, f4, f, f2);
        if (i == i2 || i >= i2) {
            f = 4.0f;
            f2 = 4.0f;
        } else {
            f = 3.0f;
            f2 = 3.0f;
        }
        // The right panel gets f3 0.7 only when square, otherwise 0.0; f4 is 0.8 only for tall.
        if (i == i2) {
            f3 = 0.7f;
            f4 = 0.7f;
        } else {
            f4 = 0.7f;
            f3 = 0.0f;
        }
        if (i != i2 && i < i2) {
            f4 = 0.8f;
        }
        rightPanel.init((Bitmap) list.get(1), i, i2);
        int width2 = ((Bitmap) list.get(1)).getWidth();
        bitmap4 = (Bitmap) list.get(1);
        rightPanel.adjustScaling(i, i2, width2, bitmap4.getHeight(), f3, f4, f, f2);
    }

}

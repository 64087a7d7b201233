package app.theme.slide;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * Four layers from the bitmap list: index 0 in mainView, 3 in fadeView, 1 in sideView and 2 in
 * edgeView.
 */
public class LeftSlideTheme extends ThemeAction2 {
    private ActionFrame mainView;
    private ActionFrame fadeView;
    private ActionFrame sideView;
    private ActionFrame edgeView;

    public LeftSlideTheme(int i, boolean isNoZaxis, int i2, int i3) {
        super(i, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT).setScale(1.0f, 1.0f));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        this.mainView = new ActionFrame(i, 1200, 2500, 1200, true);
        this.mainView.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.mainView.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        this.mainView.setZView(0.0f);
        this.fadeView = new ActionFrame(i, 1200, 0, 1200, true);
        this.fadeView.setEnterAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(0.0f, 1.0f).build());
        this.fadeView.setZView(0.0f);
        this.fadeView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
        // sideView starts 1200 before i and runs 1700, which matches its 500 delay plus the 1200
        // move.
        this.sideView = new ActionFrame(i - 1200, 1700, 2500, 1200, true);
        this.sideView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setMove(0.0f, 1.0f, 0.0f, 0.0f).setDelay(500).setEnabled(true)));
        this.sideView.setZView(0.0f);
        this.sideView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
        this.edgeView = new ActionFrame(i, 1700, 0, 1200, true);
        this.edgeView.setEnterAnimation(new MoveActionBuilder(1200).setMove(-1.0f, 0.0f, 0.0f, 0.0f).setDelay(500).setEnabled(true).build());
        this.edgeView.setZView(0.0f);
        this.edgeView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.mainView.drawFrame();
        this.fadeView.drawFrame();
        this.sideView.drawFrame();
        this.edgeView.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        // Indices 0 to 3 are all read, so a list with fewer than four bitmaps throws
        // IndexOutOfBoundsException.
        this.mainView.init(list.get(0), i, i2);
        this.mainView.setVertex(this.pos);
        this.fadeView.init(list.get(3), i, i2);
        this.fadeView.setVertex(this.pos);
        // The two tests differ. f2 switches on i < i2 and f switches on i <= i2, so a square size
        // gets f2 0.855 with f 2. For example, 1080 by 1920 gives 0.85 and 2, while 1920 by 1080
        // gives 0.855 and 4.
        float f = 4.0f;
        float f2 = 0.855f;
        if (i < i2) {
            f2 = 0.85f;
        }
        if (i <= i2) {
            f = 2.0f;
        }
        this.sideView.init(list.get(1), i, i2);
        this.sideView.adjustScaling(i, i2, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, f2, f, f);
        // With i > i2, f4 is -0.8 and f3 is -0.65. With i < i2 the two swap. A square size gets
        // -0.65 for both.
        float f3 = -0.65f;
        float f4 = i <= i2 ? -0.65f : -0.8f;
        if (i < i2) {
            f3 = -0.8f;
        }
        this.edgeView.init(list.get(2), i, i2);
        this.edgeView.adjustScaling(i, i2, list.get(2).getWidth(), list.get(2).getHeight(), f4, f3, 4.0f, 4.0f);
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then each of the four frames this class created.
        super.onDestroy();
        this.sideView.onDestroy();
        this.edgeView.onDestroy();
        this.mainView.onDestroy();
        this.fadeView.onDestroy();
    }
}

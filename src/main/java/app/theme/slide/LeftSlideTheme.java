/*
 * Builds a slide theme from four ActionFrame layers on the ThemeAction2 timeline of 1200 ms enter,
 * 2500 ms stay and 1200 ms out. The constructor creates every layer with its enter and out
 * animations. init then binds one bitmap to each layer and places the side and edge layers by
 * comparing width and height. drawWiget draws the layers in a fixed order, and onDestroy releases
 * the theme and then each layer.
 */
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

public class LeftSlideTheme extends ThemeAction2 {
    private ActionFrame mainView;
    private ActionFrame fadeView;
    private ActionFrame sideView;
    private ActionFrame edgeView;

    public LeftSlideTheme(int duration, boolean isNoZaxis, int viewWidth, int viewHeight) {
        // The numbers after duration are the enter, stay and out lengths; mainView below repeats
        // them, so it follows the theme's own timeline.
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT).setScale(1.0f, 1.0f));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        // mainView uses the same move values and orientations as the theme's enter and out
        // animations, without the 1.0 scale.
        this.mainView = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.mainView.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.mainView.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setMove(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        this.mainView.setZView(0.0f);
        // fadeView has no stay time and no movement: its alpha goes from 0 to 1 on enter and from
        // 1 to 0 on out.
        this.fadeView = new ActionFrame(duration, 1200, 0, 1200, true);
        this.fadeView.setEnterAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(0.0f, 1.0f).build());
        this.fadeView.setZView(0.0f);
        this.fadeView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
        // sideView starts 1200 before duration and runs 1700, which matches its 500 delay plus the
        // 1200 move.
        this.sideView = new ActionFrame(duration - 1200, 1700, 2500, 1200, true);
        this.sideView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setMove(0.0f, 1.0f, 0.0f, 0.0f).setDelay(500).setEnabled(true)));
        this.sideView.setZView(0.0f);
        this.sideView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
        // The enter length of 1700 covers edgeView's 500 delay plus its 1200 move, as for
        // sideView. Like fadeView it has no stay, and it fades out by alpha.
        this.edgeView = new ActionFrame(duration, 1700, 0, 1200, true);
        this.edgeView.setEnterAnimation(new MoveActionBuilder(1200).setMove(-1.0f, 0.0f, 0.0f, 0.0f).setDelay(500).setEnabled(true).build());
        this.edgeView.setZView(0.0f);
        this.edgeView.setOutAnimation(new MoveActionBuilder(1200).setZView(0.0f).setEnabled(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        // Layers are drawn in this order each frame, so edgeView is drawn after the other three.
        this.mainView.drawFrame();
        this.fadeView.drawFrame();
        this.sideView.drawFrame();
        this.edgeView.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int width, int height) {
        super.init(bitmap, bitmap2, list, width, height);
        // Bitmaps are taken by index: 0 for mainView, 3 for fadeView, 1 for sideView and 2 for
        // edgeView. A list with fewer than four entries throws IndexOutOfBoundsException. The
        // first two layers share the inherited pos quad.
        this.mainView.init(list.get(0), width, height);
        this.mainView.setVertex(this.pos);
        this.fadeView.init(list.get(3), width, height);
        this.fadeView.setVertex(this.pos);
        // The two tests differ. sideCenterY switches on width < height and sideScale switches on
        // width <= height, so a square size gets sideCenterY 0.855 with sideScale 2. For example,
        // 1080 by 1920 gives 0.85 and 2, while 1920 by 1080 gives 0.855 and 4.
        float sideScale = 4.0f;
        float sideCenterY = 0.855f;
        if (width < height) {
            sideCenterY = 0.85f;
        }
        if (width <= height) {
            sideScale = 2.0f;
        }
        this.sideView.init(list.get(1), width, height);
        this.sideView.adjustScaling(width, height, list.get(1).getWidth(), list.get(1).getHeight(), 0.0f, sideCenterY, sideScale, sideScale);
        // With width > height, edgeCenterX is -0.8 and edgeCenterY is -0.65. With width < height
        // the two swap. A square size gets -0.65 for both.
        float edgeCenterY = -0.65f;
        float edgeCenterX = width <= height ? -0.65f : -0.8f;
        if (width < height) {
            edgeCenterY = -0.8f;
        }
        this.edgeView.init(list.get(2), width, height);
        // Unlike sideView, edgeView keeps scale 4 on both axes, and only its center depends on
        // width and height.
        this.edgeView.adjustScaling(width, height, list.get(2).getWidth(), list.get(2).getHeight(), edgeCenterX, edgeCenterY, 4.0f, 4.0f);
    }

    @Override
    public void onDestroy() {
        // The theme is released first, then each of the four layers.
        super.onDestroy();
        this.sideView.onDestroy();
        this.edgeView.onDestroy();
        this.mainView.onDestroy();
        this.fadeView.onDestroy();
    }
}

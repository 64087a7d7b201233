/*
 * Builds a slide transition that draws five bitmap layers on top of the theme's own enter, stay
 * and exit moves. initWidget creates the five ActionFrame layers with staggered enter delays. init
 * then loads bitmaps 0–4 from the parameter list into them and sizes each layer for portrait or
 * landscape. drawWiget paints the layers each frame, and onDestroy releases them. initWidget must
 * run before init, drawWiget and onDestroy, because those methods dereference the layer fields it
 * assigns.
 */
package app.theme.slide7;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

public class LayeredTransition extends ThemeAction2
{

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;
    private ActionFrame fourthLayer;
    private ActionFrame fifthLayer;

    public LayeredTransition(int duration, boolean zaxis) {
        // The 1200 ms enter, 2500 ms stay and 1200 ms exit match the 2500 ms StayAction and the
        // two 1200 ms move animations built below.
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3f, 0.1f, 1f);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, -2, 0).orientation(AnimateInfo.ORIENTATION.LEFT).scale(1.1f, 1.1f));
        this.isNoZaxis = zaxis;
    }

    @Override
    public void drawWiget()
    {
        // The third layer is drawn before the second, so reordering these calls changes which
        // layer is painted last where they overlap.
        this.firstLayer.drawFrame();
        this.thirdLayer.drawFrame();
        this.secondLayer.drawFrame();
        this.fourthLayer.drawFrame();
        this.fifthLayer.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap theme, List paramList, int screenWidth, int screenHeight) {
        super.init(currentBitmap, theme, paramList, screenWidth, screenHeight);

        // Each value takes its first branch in portrait (width smaller than height) and its second
        // in landscape or square. For example, 1080×1920 gives num2 -0.4, num3 0.7 and num4 3.5,
        // while 1920×1080 gives -0.5, 0.8 and 3.
        float num1 = (screenWidth < screenHeight) ? (float)3.0 : (float)3;
        float num2 = (screenWidth < screenHeight) ? -0.4f : -0.5f;
        float num3 = (screenWidth < screenHeight) ? 0.7f : 0.8f;
        float num4 = (screenWidth < screenHeight) ? (float)3.5 : (float)3;

        // paramList must hold Bitmaps at indices 0 through 4; a shorter list throws
        // IndexOutOfBoundsException. Each layer is initialised with its bitmap before
        // adjustScaling, which also receives that bitmap's own width and height.
        this.firstLayer.init((Bitmap)paramList.get(0), screenWidth, screenHeight);
        this.firstLayer.adjustScaling(screenWidth, screenHeight, ((Bitmap)paramList.get(0)).getWidth(), ((Bitmap)paramList.get(0)).getHeight(), num2, num3, num1, num1);
        this.secondLayer.init((Bitmap)paramList.get(1), screenWidth, screenHeight);
        // The second layer passes a fixed 0 and 0.8, so only its final pair, num4 twice, changes
        // with orientation.
        this.secondLayer.adjustScaling(screenWidth, screenHeight, ((Bitmap)paramList.get(1)).getWidth(), ((Bitmap)paramList.get(1)).getHeight(), 0, 0.8f, num4, num4);

        float width = ((screenWidth < screenHeight) ? 0.35f : 0.500f);
        float height = ((screenWidth < screenHeight) ? 0.7f : 0.8f);
        float num7 = ((screenWidth < screenHeight) ? (float)3.2 : (float)3);

        this.thirdLayer.init((Bitmap)paramList.get(2), screenWidth, screenHeight);
        this.thirdLayer.adjustScaling(screenWidth, screenHeight, ((Bitmap)paramList.get(2)).getWidth(), ((Bitmap)paramList.get(2)).getHeight(), width, height, num7, num7);
        float num8 = ((screenWidth < screenHeight) ? (float)1.2 : (float)1.5);
        this.fourthLayer.init((Bitmap)paramList.get(3), screenWidth, screenHeight);
        float num9 = ((screenWidth < screenHeight) ? 0.9f : 0.8f);
        this.fourthLayer.adjustScaling(screenWidth, screenHeight, ((Bitmap)paramList.get(3)).getWidth(), ((Bitmap)paramList.get(3)).getHeight(), num9, -0.8f, num8, num8);
        this.fifthLayer.init((Bitmap)paramList.get(4), screenWidth, screenHeight);
        float num10 = ((screenWidth < screenHeight) ? 0.85f : 0.8f);
        this.fifthLayer.adjustScaling(screenWidth, screenHeight, ((Bitmap)paramList.get(4)).getWidth(), ((Bitmap)paramList.get(4)).getHeight(), num10, 0.4f, num8, num8);
    }

    @Override
    public void initWidget() {
        // The second constructor argument equals the enter delay plus the 1200 ms enter: 0+1200,
        // 800+1200=2000 and 1600+1200=2800, and for the last two layers 0+1200 and 500+1200=1700.
        // Every layer exits with a 1200 ms alpha fade from 1 to 0.
        this.firstLayer = new ActionFrame(this.totalTime, 1200, 0, 1200);
        this.firstLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).translate(0, 1, 0f, 0f).zView(-2.4f)));
        this.firstLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f).zView(-2.4f).build());
        // The first three layers use the same -2.4 z view on the frame and on both of its
        // animations.
        this.firstLayer.setZView(-2.4f);
        this.secondLayer = new ActionFrame(this.totalTime, 2000, 0, 1200);
        this.secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).delay(800).translate(0, 1, 0f, 0f).zView(-2.4f)));
        this.secondLayer.setZView(-2.4f);
        this.secondLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f).zView(-2.4f).build());
        this.thirdLayer = new ActionFrame(this.totalTime, 2800, 0, 1200);
        this.thirdLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).delay(1600).translate(0, 1, 0f, 0f).zView(-2.4f)));
        this.thirdLayer.setZView(-2.4f);
        this.thirdLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f).zView(-2.4f).build());
        // The fourth and fifth layers use the constructor with an extra true, and their moves use
        // noZaxis(true) with no zView.
        this.fourthLayer = new ActionFrame(this.totalTime, 1200, 0, 1200, true);

        fourthLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(4,0,0,0).noZaxis(true).build());
        fourthLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f).noZaxis(true).build());
        this.fifthLayer = new ActionFrame(this.totalTime, 1700, 0, 1200, true);
        fifthLayer.setEnterAnimation(new MoveActionBuilder(1200).delay(500).translate(3,0,0,0).noZaxis(true).build());
        fifthLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f).noZaxis(true).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstLayer.onDestroy();
        this.secondLayer.onDestroy();
        this.thirdLayer.onDestroy();
        this.fourthLayer.onDestroy();
        this.fifthLayer.onDestroy();
    }
}

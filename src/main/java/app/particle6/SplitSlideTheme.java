/*
 * Shows two images side by side inside a timed theme whose sequencing comes from the superclass.
 * The left image enters from one side, and the right image enters mirrored from the other, both
 * fading in. The constructor configures the inherited spring, next, slide and wrapper actions at z
 * -2. initWidget creates the two frames, init loads and places them, and drawWiget draws the left
 * frame and then the right. The frames exist only after initWidget, so it must run before init,
 * drawWiget or onDestroy touch them.
 */
package app.particle6;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

import java.util.List;

public class SplitSlideTheme extends AbstractTimedAction {

    private ActionFrame leftAction;
    private ActionFrame rightAction;

    public SplitSlideTheme(int frameCount) {
        super(frameCount, 1200, 2000, 1000, 1200);
        this.springAction = new SpringAction(2000, AnimateInfo.STAY.SPRING_Y, -2);
        // remainTime is a superclass field read after the super call has run; this action scales
        // from 1 to 1.1 at z -2.
        this.nextAction = new MoveActionBuilder(remainTime).setScale(1, 1.1f).setZ(-2).build();
        this.slideAction = new MoveActionBuilder(1200).translate(0, -2, 0, 0).setZ(-2).build();
        // The wrapper receives the builder itself rather than a built action.
        this.wrapperAction = new ActionWrapper(new MoveActionBuilder(1200).setScale(1.1f, 1.1f).translate(0, 0, 0, 2).setZ(-2));
        this.setZView(-2);
    }

    @Override
    public void drawWiget() {
        leftAction.drawFrame();
        rightAction.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List bitmaps, int width, int height) {
        super.init(bitmap1, width, height);
        // scale is 3 for portrait and landscape output, 4 for square.
        float scale = width < height ? 3 : width == height ? 4 : 3;
        // The left image sits at x -0.66 in portrait and -0.7 otherwise. centerY is 0.77 for
        // portrait, 0.7 for square and 0.6 for landscape.
        float centerX = width < height ? -0.66f : -0.7f;
        float centerY = width < height ? 0.77f : width == height ? 0.7f : 0.6f;
        // bitmaps must hold at least two Bitmaps: index 0 for the left frame, index 1 for the
        // right.
        leftAction.init((Bitmap) bitmaps.get(0), width, height);
        leftAction.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), centerX, centerY, scale, scale);
        scale = width < height ? 3 : width == height ? 4 : 3;
        // The right image reuses the left one's scale and centerY, with centerX mirrored to +0.66
        // in portrait or +0.7 otherwise.
        centerX = width < height ? 0.66f : 0.7f;
        centerY = width < height ? 0.77f : width == height ? 0.7f : 0.6f;
        rightAction.init((Bitmap) bitmaps.get(1), width, height);
        rightAction.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), centerX, centerY, scale, scale);
    }

    @Override
    public void initWidget() {
        // Both frames share the inherited duration and the same timing values, so they enter
        // together.
        this.leftAction = new ActionFrame(duration, 1200, 0, 1200, true);
        leftAction.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setZ(0).translate(-1.5f, 0, 0, 0).build());
        leftAction.setOutAnimation(new MoveActionBuilder().build());
        leftAction.setZView(0);

        this.rightAction = new ActionFrame(duration, 1200, 0, 1200, true);
        // The translate values -1.5 and 1.5 put the two frames on opposite sides, and only the
        // right one is mirrored.
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setZ(0).translate(1.5f, 0, 0, 0).setMirror(true).build());
        rightAction.setZView(0);
        rightAction.setOutAnimation(new MoveActionBuilder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // After the superclass adjustment, moves the whole scene down by 0.2 on y.
        Matrix.translateM(matrix, 0, 0, -0.2f, 0);
    }
}

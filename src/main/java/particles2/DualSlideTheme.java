/*
 * Builds a theme from the ThemeAction2 base plus two ActionFrame layers. Each layer gets the same
 * 1200/2500/1200 phase lengths as the base and a 1200-long enter move. init hands the first two
 * bitmaps of the list to the two frames after the base is set up. drawWiget draws the left frame
 * and then the right one. onDestroy releases the base before both frames.
 */
package particles2;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class DualSlideTheme extends ThemeAction2 {
    private ActionFrame leftAction;
    private ActionFrame rightAction;

    public DualSlideTheme(int duration, boolean noZaxis, int width, int height) {
        // The three phase lengths passed here are repeated for each frame below, so the base and
        // both frames run on one schedule.
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1.0f);
        isNoZaxis = noZaxis;
        setZView(0.0f);
        leftAction = new ActionFrame(duration, 1200, 2500, 1200, true);
        leftAction.setEnterAnimation(new MoveActionBuilder(1200).setInitialState(true).setStartPosition(0.0f).build());
        leftAction.setZView(0.0f);
        rightAction = new ActionFrame(duration, 1200, 2500, 1200, true);
        rightAction.setZView(0.0f);
        // Same enter move as the left frame, plus a rotation setting that the left frame does not
        // get.
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).setInitialState(true).setStartPosition(0.0f).setRotation(0.0f, 1.0f, 0.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        leftAction.drawFrame();
        // The right frame is drawn after the left one.
        rightAction.drawFrame();
    }

    /**
     * The list must hold at least two bitmaps. The first goes to the left frame and the second to the
     * right frame.
     */
    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List bitmaps, int width, int height) {
        super.init(bitmap, bitmap2, bitmaps, width, height);
        leftAction.init((Bitmap) bitmaps.get(0), width, height);
        // pos is filled by super.init, so that call must come first; the right frame gets its
        // layout from adjustScaling instead.
        leftAction.setVertex(pos);
        rightAction.init((Bitmap) bitmaps.get(1), width, height);
        // Scaling is computed from the output size and the second bitmap's own pixel size.
        rightAction.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), 0.0f, 0.8f, 2.0f, 2.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
    }
}

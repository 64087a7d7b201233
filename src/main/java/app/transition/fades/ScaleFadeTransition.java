/*
 * Two-layer transition on ThemeAction2: one picture enters with a translate along y and a second
 * with translate(-2.0, 0). No enter or out animation is set on the transition itself. initWidget
 * creates both layers, init loads mList indices 0 and 1 and scales them by aspect ratio, drawWiget
 * draws the first then the second, and onDestroy frees both.
 */
package app.transition.fades;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class ScaleFadeTransition extends ThemeAction2 {
    private ActionFrame firstLayer;

    private ActionFrame secondLayer;


    public ScaleFadeTransition(int totalFrames, boolean isNoZaxis) {
        super(totalFrames, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2.0F, 0.2f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        setZView(0);
    }


    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }


    @Override
    public void init(Bitmap src, Bitmap dst, List<Bitmap> mList, int surfaceWidth, int surfaceHeight) {
        super.init(src, dst, mList, surfaceWidth, surfaceHeight);
        float times = 3;

        float cy = 0.8f;

        float start = -0.8f;

        // The first layer follows the same aspect rules as OutScaleTransition: times 2 for
        // portrait, else 3, and cy 0.7 only for landscape.
        if (surfaceWidth < surfaceHeight) {
            times = 2;
        } else if (surfaceWidth == surfaceHeight) {
            times = 3;
        } else {
            times = 3;
            cy = 0.7f;
        }

        firstLayer.init(mList.get(0), surfaceWidth, surfaceHeight);
        firstLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(0).getWidth(), mList.get(0).getHeight(), 0, cy, times, times);

        // For the second layer, times is 4 except 3 for landscape, and cy is -0.7 / -0.65 / -0.55
        // for portrait / square / landscape. start stays -0.8 except -0.75 for portrait.
        times = 4;
        if (surfaceWidth < surfaceHeight) {
            cy = -0.7f;
            start = -0.75f;
        } else if (surfaceWidth == surfaceHeight) {
            times = 4;
            cy = -0.65f;
        } else {
            times = 3;
            cy = -0.55f;
        }

        // mList needs at least two bitmaps, since index 1 is read here.
        secondLayer.init(mList.get(1), surfaceWidth, surfaceHeight);
        secondLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(1).getWidth(), mList.get(1).getHeight(), start, cy, times, times);
    }

    @Override
    public void initWidget() {
        firstLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1, 0, 0).setEnabled(true).setOffset(0.0F).build());
        firstLayer.setZView(0);

        // Both layers use the same 1200 / 2500 / 1200 timing and 1200-long enter animations,
        // differing only in the translate direction.
        secondLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(-2.0f, 0.0f, 0, 0).setEnabled(true).setOffset(0.0F).build());
        secondLayer.setZView(0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
    }


}

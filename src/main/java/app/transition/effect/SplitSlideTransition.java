/*
 * Four-layer transition on ThemeAction2: a first bitmap on the inherited pos vertices and three
 * smaller picture layers with horizontal translate enter animations. Every layer is built in the
 * constructor. init only loads bitmaps and scales them by surface aspect, drawWiget renders them
 * each frame, and onDestroy frees them. There is no per-frame logic of its own; motion comes from
 * each ActionFrame's enter animation and the StayAction.
 */
package app.transition.effect;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class SplitSlideTransition extends ThemeAction2 {
    private ActionFrame firstLayer;

    private ActionFrame secondLayer;

    private ActionFrame thirdLayer;

    private ActionFrame fourthLayer;


    public SplitSlideTransition(int totalFrames, boolean isNoZaxis) {
        super(totalFrames, 1200, 2500, 0);
        stayAction = new StayAction(2500, true, 3.0F, 0.1F, 1.0F);
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        firstLayer = new ActionFrame(totalFrames, 1200, 2500, 1200, true);
        firstLayer.setZView(0);

        // secondLayer is the only layer given totalFrames minus 1200 as its total. Its 3000-long
        // enter animation uses translate(1.0, 0).
        secondLayer = new ActionFrame(totalFrames - 1200, 3000, 0, 1200, true);
        secondLayer.setEnterAnimation(new MoveActionBuilder(3000).setEnabled(true).setOffset(0).translate(1.0f, 0.0f, 0, 0).build());
        secondLayer.setZView(0);

        // The third and fourth layers share the same 3000-long -0.2 horizontal translate.
        thirdLayer = new ActionFrame(totalFrames, 3000, 0, 1200, true);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(3000).setOffset(0).setEnabled(true).translate(-0.2f, 0.0f, 0, 0).build());
        thirdLayer.setZView(0);

        fourthLayer = new ActionFrame(totalFrames, 3000, 0, 1200, true);
        fourthLayer.setEnterAnimation(new MoveActionBuilder(3000).setOffset(0).setEnabled(true).translate(-0.2f, 0.0f, 0, 0).build());
        fourthLayer.setZView(0);
    }


    @Override
    public void drawWiget() {
        // The draw order is first, fourth, second, third, not the order of declaration, so the
        // second and third layers are drawn after the fourth.
        firstLayer.drawFrame();
        fourthLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
    }


    @Override
    public void init(Bitmap src, Bitmap dst, List<Bitmap> mList, int surfaceWidth, int surfaceHeight) {
        super.init(src, dst, mList, surfaceWidth, surfaceHeight);
        firstLayer.init(mList.get(0), surfaceWidth, surfaceHeight);
        firstLayer.setVertex(pos);

        // mList needs at least three bitmaps. Index 2 feeds both thirdLayer and fourthLayer.
        secondLayer.init(mList.get(1), surfaceWidth, surfaceHeight);


        // For secondLayer, portrait gets times 4 and cy -0.6. Square and landscape both keep 5 and
        // -0.5, the initial values.
        float times = 5;
        float cy = -0.5f;
        if (surfaceWidth < surfaceHeight) {
            times = 4;
            cy = -0.6f;
        } else if (surfaceWidth == surfaceHeight) {
            times = 5;
            cy = -0.5f;
        } else {
            times = 5;
            cy = -0.5f;
        }
        secondLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(1).getWidth(), mList.get(1).getHeight(), -0.4f, cy, times, times);

        // times2 for thirdLayer is 4 for portrait, 6 for square and 8 for landscape, with fixed
        // offsets -0.7 and -0.4.
        float times2;
        if (surfaceWidth < surfaceHeight) {
            times2 = 4;
        } else if (surfaceWidth == surfaceHeight) {
            times2 = 6;
        } else {
            times2 = 8;
        }

        thirdLayer.init(mList.get(2), surfaceWidth, surfaceHeight);
        thirdLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(2).getWidth(), mList.get(2).getHeight(), -0.7f, -0.4f, times2, times2);


        // fourthLayer reuses times2, overwritten to 6 / 8 / 10, with cy2 -0.65 / -0.6 / -0.55 for
        // portrait / square / landscape. size is 0.6 when width does not exceed height, else 0.7.
        float size;
        float cy2;
        if (surfaceWidth < surfaceHeight) {
            cy2 = -0.65f;
            times2 = 6;
        } else if (surfaceWidth == surfaceHeight) {
            cy2 = -0.6f;
            times2 = 8;
        } else {
            cy2 = -0.55f;
            times2 = 10;
        }
        if (surfaceWidth <= surfaceHeight) {
            size = 0.6f;
        } else {
            size = 0.7f;
        }
        fourthLayer.init(mList.get(2), surfaceWidth, surfaceHeight);
        fourthLayer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(2).getWidth(), mList.get(2).getHeight(), size, cy2, times2, times2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all four layers after the base class.
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
    }

}

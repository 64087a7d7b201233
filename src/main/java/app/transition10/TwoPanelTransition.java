/*
 * Builds a two-panel theme transition in which both panels fade in over 1200 ms at depth 0 and
 * only the first keeps a 2500 ms stay. The base action gets only a StayAction, with no enter or
 * exit move. init needs at least two bitmaps, index 0 for the first panel and 1 for the second,
 * and places them at the bottom with opposite vertical offsets.
 */
package app.transition10;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class TwoPanelTransition extends ThemeAction2 {
    private ActionFrame firstPanel;
    private ActionFrame secondPanel;


    public TwoPanelTransition(int transitionId, boolean noZoom, int width, int height) {
        super(transitionId, 1200, 2500, 1200);
        // The third argument is 2 here, where the three-panel variant passes 1.
        stayAction = new StayAction(2500, true, 2, 0.2f, 1);


        isNoZaxis = noZoom;
        setZView(0f);
        firstPanel = new ActionFrame(transitionId, 1200, 2500, 1200, true);
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200).fixedCenter(true).zView(0).fade(0, 1).build());
        firstPanel.setZView(0f);

        secondPanel = new ActionFrame(transitionId, 1200, 0, 1200, true);
        secondPanel.setZView(0f);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).fixedCenter(true).zView(0).fade(0, 1).build());

    }


    @Override
    public void drawWiget() {
        // The first panel is drawn before the second.
        firstPanel.drawFrame();
        secondPanel.drawFrame();
    }


    @Override
    public void init(Bitmap bitmap, Bitmap from, List<Bitmap> bitmapList, int width, int height) {
        super.init(bitmap, from, bitmapList, width, height);
        this.firstPanel.init(bitmapList.get(0), width, height);

        // 1.2 unless the screen is portrait, in which case it is 2.5; for example, 1080×1920 gives
        // 2.5.
        float scaleFirst = 1.2f;
        if (width < height) {
            scaleFirst = 2.5f;
        }

        // Anchored at the bottom with an offset of -0.7; the second panel mirrors this with +0.7.
        this.firstPanel.adjustScalingWithOffset(width, height, bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, -0.7f, scaleFirst);


        this.secondPanel.init(bitmapList.get(1), width, height);
        // 4 for portrait, 2 otherwise.
        float scaleSecond = width < height ? 4 : 2;
        this.secondPanel.adjustScalingWithOffset(width, height, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 0.7f, scaleSecond);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }
}

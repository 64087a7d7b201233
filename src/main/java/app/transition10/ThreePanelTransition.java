/*
 * Builds a three-panel theme transition on top of the base action, which scales by 1.2 on exit.
 * The constructor sets each panel's timing and enter animation. init gives bitmap 0 to a
 * background panel that uses the inherited pos vertices, and gives bitmaps 1 and 2 to two scaled
 * panels. drawWiget paints the background first, and onDestroy releases the base and all three
 * panels.
 */
package app.transition10;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class ThreePanelTransition extends ThemeAction2 {
    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;


    public ThreePanelTransition(int transitionId, boolean noZoom, int width, int height) {
        super(transitionId, 1200, 2500, 1200);
        // Unlike the four-panel variant, the second argument is true and the last is 1.
        stayAction = new StayAction(2500, true, 1, 0.2f, 1);

        outAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).fixedCenter(true).build();

        isNoZaxis = noZoom;
        setZView(0f);
        firstPanel = new ActionFrame(transitionId, 1200, 2500, 1200, true);
        // Enters from the bottom over 1200 ms about a fixed centre at depth 0.
        firstPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).fixedCenter(true)
                .zView(0)
                .translate(0, 1, 0, 0)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM)));
        firstPanel.setZView(0f);

        secondPanel = new ActionFrame(transitionId, 1200, 0, 1200, true);

        secondPanel.setZView(0f);
        // The second panel fades in from 0 to 1 over 1200 ms.
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).fixedCenter(true).zView(0).fade(0, 1).build());

        thirdPanel = new ActionFrame(transitionId, 1200, 0, 1200, true);

        thirdPanel.setZView(0f);

    }


    @Override
    public void drawWiget() {
        // thirdPanel holds bitmap 0 and is drawn first, so the other two panels are painted after
        // it.
        thirdPanel.drawFrame();
        firstPanel.drawFrame();
        secondPanel.drawFrame();
    }


    @Override
    public void init(Bitmap bitmap, Bitmap from, List<Bitmap> bitmapList, int width, int height) {
        super.init(bitmap, from, bitmapList, width, height);
        // bitmapList needs at least three entries: index 0 goes to thirdPanel, 1 to firstPanel and
        // 2 to secondPanel.
        this.thirdPanel.init(bitmapList.get(0), width, height);


        thirdPanel.setVertex(pos);

        this.firstPanel.init(bitmapList.get(1), width, height);
        float scale;
        if (width < height) {
            scale = 0.75f;
        } else {
            scale = 0.65f;
        }

        // factor is 2 for portrait, 3 for square and 4 for landscape. For example, 1080×1080 gives
        // scale 0.65 and factor 3, and 1920×1080 gives 0.65 and 4.
        int factor;
        if (width < height) {
            factor = 2;
        } else {
            factor = width == height ? 3 : 4;
        }
        this.firstPanel.adjustScaling(width, height, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(), 0, scale, factor, factor);


        this.secondPanel.init(bitmapList.get(2), width, height);
        if (width < height) {
            scale = 0.75f;
        } else {
            scale = 0.65f;
        }
        // The second panel uses larger factors, 10 for portrait or 12 otherwise, and an offset of
        // -0.8 instead of 0.
        factor = width < height ? 10 : 12;
        secondPanel.adjustScaling(width, height, bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(), -0.8f, scale, factor, factor);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
    }
}

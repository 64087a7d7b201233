/*
 * Builds a four-panel theme transition from the base action plus four ActionFrame panels, each
 * with its own timing and its own enter or exit animation. The constructor fixes the timings and
 * animations. init later assigns bitmaps 0–3 to the panels and sizes them differently for portrait
 * screens and for others. drawWiget paints all four panels each frame, and onDestroy releases the
 * base action and every panel. The last two panels sit at depth -2.4, slide in from the top after
 * delays of 1000 and 1500 ms, and fade out.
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

public class FourPanelTransition extends ThemeAction2 {
    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;
    private ActionFrame fourthPanel;


    public FourPanelTransition(int transitionId, boolean noZoom, int width, int height) {
        // The same 1200/2500/1200 triple is given to the first panel, and 2500 matches the
        // StayAction's first argument.
        super(transitionId, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1, 0.2f, 1.2f);

        // Scales the base action by 1.2 over 1200 ms about a fixed centre.
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).fixedCenter(true).build();

        isNoZaxis = noZoom;
        setZView(0f);
        firstPanel = new ActionFrame(transitionId, 1200, 2500, 1200, true);
        firstPanel.setZView(0f);

        secondPanel = new ActionFrame(transitionId, 1200, 0, 1200, true);

        secondPanel.setZView(0f);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).fixedCenter(true).zView(0).fade(0, 1).build());

        // 2200 equals the 1200 ms slide plus its 1000 ms delay. The fourth panel's 2700 is 1200
        // plus 1500 in the same way.
        thirdPanel = new ActionFrame(transitionId, 2200, 0, 1200);


        // Slides in from the top after a 1000 ms delay, at the same -2.4 depth that is set on the
        // frame.
        thirdPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).delay(1000)
                .translate(0, -1, 0, 0)
                .zView(-2.4f)));
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200).fade(1, 0).zView(-2.4f).build());
        thirdPanel.setZView(-2.4f);


        fourthPanel = new ActionFrame(transitionId, 2700, 0, 1200);
        fourthPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).delay(1500)
                .translate(0, -1, 0, 0)
                .zView(-2.4f)));
        fourthPanel.setZView(-2.4f);
        fourthPanel.setOutAnimation(new MoveActionBuilder(1200).fade(1, 0).zView(-2.4f).build());

    }


    @Override
    public void drawWiget() {
        // Panels are drawn in order, first to fourth.
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
        fourthPanel.drawFrame();
    }


    @Override
    public void init(Bitmap bitmap, Bitmap from, List<Bitmap> bitmapList, int width, int height) {
        // super.init runs before the panels are set up, and the first panel then takes the
        // inherited pos array as its vertices.
        super.init(bitmap, from, bitmapList, width, height);
        // Needs at least four bitmaps; the panels use indices 0–3 in order.
        this.firstPanel.init(bitmapList.get(0), width, height);

        firstPanel.setVertex(pos);
        // Portrait screens (width < height) get the larger factor. For example, 1080×1920 gives 2,
        // while 1920×1080 or a square gives 1.5. The same rule sets scaleThird (4 or 2) and
        // scaleFouth (3 or 1.5).
        float scaleSecond = width < height ? 2 : 1.5f;

        this.secondPanel.init(bitmapList.get(1), width, height);
        // Sized against half the screen height, using integer division, so a height of 1920 passes
        // 960.
        this.secondPanel.adjustScaling(width, height / 2, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, scaleSecond);


        float scaleThird = width < height ? 4 : 2;
        this.thirdPanel.init(bitmapList.get(2), width, height);
        this.thirdPanel.adjustScaling(width, height / 2, bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, scaleThird);


        float scaleFouth = width < height ? 3f : 1.5f;
        this.fourthPanel.init(bitmapList.get(3), width, height);
        this.fourthPanel.adjustScalingWithOffset(width, height, bitmapList.get(3).getWidth(), bitmapList.get(3).getHeight(), AnimateInfo.ORIENTATION.TOP, 0.7f, scaleFouth);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
        fourthPanel.onDestroy();
    }
}

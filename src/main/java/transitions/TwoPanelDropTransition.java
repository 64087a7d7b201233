/*
 * Builds a two-page transition in which two copies of the same bitmap drop in from TOP through
 * EnterMoveAction translates of -1, the second copy delayed by 500 ms. Each ActionFrame's second
 * timing value includes its page's delay. init places the copies on opposite sides of the TOP
 * anchor. drawWiget draws the first copy and then the second, and onDestroy releases the parent
 * before both pages.
 */
package transitions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.List;

import app.ixtefen.StayAction;

public class TwoPanelDropTransition extends ThemeAction2 {

    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame firstPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame secondPage;

    public TwoPanelDropTransition(int duration, boolean aVertical, int screenW, int screenH) {
        super(duration, 1200, 2500, 1200);
        // The stay action here uses the same arguments as CornerSplitTransition and
        // SplitVerticalTransition.
        this.stayAction = new StayAction(2500, true, 2, 0.2f, 1.0f);
        this.isNoZaxis = aVertical;


        firstPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        // This page has no delay, so its 1200 ms slide matches the frame's second value of 1200.
        firstPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200).orientation(com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP).translate(0, -1, 0, 0).enabled(true)));


        // 1200 + 500 = 1700 is the 1200 ms slide plus the 500 ms delay set on the builder below,
        // so the two values must be changed together.
        secondPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200 + 500, 2500, 1200, true);
        secondPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200).orientation(com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP).translate(0, -1, 0, 0).delay(500).enabled(true)));


    }

    @Override
    public void drawWiget() {
        firstPage.drawFrame();
        secondPage.drawFrame();
    }

    @Override
    public void init(Bitmap prev, Bitmap curr, List sources, final int winWidth, final int winHeight) {

        super.init(prev, curr, sources, winWidth, winHeight);

        // Both pages read sources.get(0); this method never indexes sources at 1.
        firstPage.init((Bitmap) sources.get(0), winWidth, winHeight);
        // Both copies use TOP with factor 2, and the offsets -.7f and .7f place them as mirror
        // images about the anchor.
        firstPage.adjustPosition(winWidth, winHeight, ((Bitmap) sources.get(0)).getWidth(), ((Bitmap) sources.get(0)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP, -.7f, 2);


        secondPage.init((Bitmap) sources.get(0), winWidth, winHeight);
        secondPage.adjustPosition(winWidth, winHeight, ((Bitmap) sources.get(0)).getWidth(), ((Bitmap) sources.get(0)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP, .7f, 2);


    }


    @Override
    public void onDestroy() {
        // The parent is released first, then the two pages, which are created in the constructor
        // and are never null.
        super.onDestroy();
        firstPage.onDestroy();
        secondPage.onDestroy();
    }

}

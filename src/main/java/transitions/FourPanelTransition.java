/*
 * Builds a four-page transition: three copies of the first bitmap drop in from TOP through
 * EnterMoveAction translates, with delays of 0, 500 and 1000 ms. A fourth page, built from the
 * second bitmap, grows from 0.01 horizontal scale pivoted at y 1. Each ActionFrame's second timing
 * value is raised to match its own delay. init places the pages with adjustPosition or
 * adjustScaling, and drawWiget draws them in declaration order.
 */
package transitions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

import app.ixtefen.StayAction;

public class FourPanelTransition extends ThemeAction2 {


    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame firstPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame secondPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame thirdPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame fourthPage;

    public FourPanelTransition(int duration, boolean noZaxis, int screenW, int screenH) {
        // Unlike the two-page transitions built with four arguments, this parent constructor
        // receives a trailing true.
        super(duration, 1200, 2500, 1200, true);
        this.stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .scale(1.2f, 1.2f).enabled(true).build();

        this.isNoZaxis = noZaxis;


        firstPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        firstPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction(new MoveActionBuilder
                (1200).orientation(ORIENTATION.TOP).translate(0, -1, 0, 0).enabled(true)));


        // The second value, 1200 + 500 = 1700, equals the 1200 ms builder length plus its
        // delay(500). Changing the delay therefore needs the same change here.
        secondPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200 + 500, 2500, 1200, true);
        secondPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction(new MoveActionBuilder
                (1200).orientation(ORIENTATION.TOP).translate(0, -1, 0, 0).delay(500).enabled(true)));


        // The same pattern with a 1000 ms delay gives 1200 + 1000 = 2200.
        thirdPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200 + 1000, 2500, 1200, true);
        thirdPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction(new MoveActionBuilder
                (1200).orientation(ORIENTATION.TOP).translate(0, -1, 0, 0).delay(1000).enabled(true)));

        // The fourth page has the same 2200 value but no delay. Its scale animation instead runs
        // for the full 2200 ms, so the frame value and the builder length still agree.
        fourthPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200 + 1000, 2500, 1200, true);
        fourthPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200 + 1000)
                .scale(0.01f, 1f).pivotX(0).pivotY(1).enabled(true).build());

    }

    @Override
    public void drawWiget() {
        // Pages are drawn in declaration order, so the fourth page is drawn last.
        firstPage.drawFrame();
        secondPage.drawFrame();
        thirdPage.drawFrame();
        fourthPage.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int winWidth, int winHeight) {

        super.init(bitmap, bitmap2, list, winWidth, winHeight);


        // The first three pages all read list.get(0); only the fourth uses list.get(1), so list
        // must hold at least two Bitmaps.
        firstPage.init((Bitmap) list.get(0), winWidth, winHeight);
        // Offsets of -.6f here and .6f for the third page, both with factor 2 and TOP, set the
        // first and third copies on opposite sides of the anchor.
        firstPage.adjustPosition(winWidth, winHeight, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), ORIENTATION.TOP,
                -.6f, 2);


        secondPage.init((Bitmap) list.get(0), winWidth, winHeight);
        // The middle copy is fitted by adjustScaling with 0, -.8f, 4, 4 rather than by
        // adjustPosition like its neighbours.
        secondPage.adjustScaling(winWidth, winHeight, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), 0,
                -.8f, 4, 4);


        thirdPage.init((Bitmap) list.get(0), winWidth, winHeight);
        thirdPage.adjustPosition(winWidth, winHeight, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), ORIENTATION.TOP,
                .6f, 2);


        fourthPage.init((Bitmap) list.get(1), winWidth, winHeight);
        // The second bitmap is anchored at BOTTOM with offset 0 and factor 1.5, matching the pivot
        // y of 1 used by its enter scale.
        fourthPage.adjustPosition(winWidth, winHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), ORIENTATION.BOTTOM,
                0f, 1.5f);
    }


    @Override
    public void onDestroy() {
        // The parent is released first, then all four pages in order.
        super.onDestroy();
        firstPage.onDestroy();
        secondPage.onDestroy();
        thirdPage.onDestroy();
        fourthPage.onDestroy();
    }


}

/*
 * Builds a two-page transition in which the first page fades from alpha 0 to 1 and the second
 * grows from 0.01 horizontal scale pivoted at y 1, both over 1200 ms. The whole action also gets a
 * 1.2 scale enter animation. init lays the first page on the inherited pos vertices and anchors
 * the second at BOTTOM. drawWiget draws the first page and then the second, and onDestroy releases
 * the parent before the pages.
 */
package transitions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.List;

import app.ixtefen.StayAction;

public class ShiftBottomTransition extends ThemeAction2 {


    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame firstPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame secondPage;

    public ShiftBottomTransition(int duration, boolean noZaxis, int screenW, int screenH) {
        // As in FourPanelTransition, the parent constructor receives a trailing true.
        super(duration, 1200, 2500, 1200, true);
        this.stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .scale(1.2f, 1.2f).enabled(true).build();

        this.isNoZaxis = noZaxis;


        firstPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        firstPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .enabled(true).alpha(0, 1f).build());


        secondPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        // The y pivot of 1 here matches the BOTTOM orientation used for this page in init.
        secondPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200).enabled(true)
                .scale(0.01f, 1f).pivotX(0).pivotY(1).build());


    }

    @Override
    public void drawWiget() {
        firstPage.drawFrame();
        secondPage.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int winWidth, int winHeight) {
        super.init(bitmap, bitmap2, list, winWidth, winHeight);


        firstPage.init((Bitmap) list.get(0), winWidth, winHeight);
        // The first page uses the inherited pos vertex data directly instead of a fitted position.
        firstPage.setVertex(pos);


        secondPage.init((Bitmap) list.get(1), winWidth, winHeight);
        // The page is placed at BOTTOM with offset 0 and factor 0.9f; index 1 requires list to
        // hold at least two Bitmaps.
        secondPage.adjustPosition(winWidth, winHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM, 0.0f, 0.9f);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPage.onDestroy();
        secondPage.onDestroy();
    }

}

/*
 * Builds a two-page transition in which each page grows from 0.01 horizontal scale to full width
 * over 1200 ms, the first pivoted at y -1 and the second at y 1. The constructor creates both
 * ActionFrame pages with the same 1200/2500/1200 timing values it passes to the parent. init binds
 * the first two bitmaps of the list to the pages and positions them against TOP and BOTTOM.
 * drawWiget draws the first page and then the second on each call, and onDestroy releases the
 * parent before the pages.
 */
package transitions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.List;

import app.ixtefen.StayAction;

public class CenterSplitTransition extends ThemeAction2 {

    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame firstPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame secondPage;

    public CenterSplitTransition(int duration, boolean noZaxis, int screenW, int screenH) {
        super(duration, 1200, 2500, 1200);
        // The stay length of 2500 matches the third timing value given to the parent and to both
        // pages.
        this.stayAction = new StayAction(2500, true, 1, 0.2f, 1);
        // The 1200 ms exit animation matches the fourth timing value passed to super, and it
        // scales the whole action by 1.2 on both axes.
        this.outAnimation = new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .scale(1.2f, 1.2f).enabled(true).build();

        this.isNoZaxis = noZaxis;
        setZView(0);

        // The last true argument and the timing values are the same for both pages, so the pages
        // differ only in their enter pivot and their placement in init.
        firstPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        firstPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200).enabled(true)
                .scale(0.01f, 1f).pivotX(0).pivotY(-1).build());


        secondPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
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
        // The parent is initialised first, then the pages. list must hold at least two elements,
        // or get(1) throws, and each element must be a Bitmap, or the cast fails.
        super.init(bitmap, bitmap2, list, winWidth, winHeight);


        firstPage.init((Bitmap) list.get(0), winWidth, winHeight);
        // Both pages use offset 0 and factor 1.5; only the orientation differs, TOP here and
        // BOTTOM for the second page.
        firstPage.adjustPosition(winWidth, winHeight, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP,
                0, 1.5f);


        secondPage.init((Bitmap) list.get(1), winWidth, winHeight);
        secondPage.adjustPosition(winWidth, winHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM, 0, 1.5f);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each page is released after the parent; both were built in the constructor, so neither
        // is null here.
        firstPage.onDestroy();
        secondPage.onDestroy();
    }
}

/*
 * Builds a two-page transition whose pages grow from 0.01 horizontal scale over 1200 ms from
 * opposite corners, with pivot (-1, -1) for the first page and (1, 1) for the second. The
 * constructor fixes the timings and enter animations. init binds the first two bitmaps and fits
 * each into a half-height area at LEFT_TOP and RIGHT_BOTTOM. drawWiget draws the first page and
 * then the second, and onDestroy releases the parent and then both pages.
 */
package transitions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.List;

import app.ixtefen.StayAction;

public class CornerSplitTransition extends ThemeAction2 {

    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame firstPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame secondPage;

    public CornerSplitTransition(int duration, boolean aVertical, int screenW, int screenH) {
        super(duration, 1200, 2500, 1200);
        // No out animation is assigned in this constructor, so outAnimation keeps the value it has
        // after super.
        this.stayAction = new StayAction(2500, true, 2, 0.2f, 1.0f);
        // The constructor stores the aVertical argument as isNoZaxis; the factory always passes
        // true.
        this.isNoZaxis = aVertical;

        firstPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        firstPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .enabled(true).scale(0.01f, 1).pivotX(-1).pivotY(-1).build());

        secondPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        secondPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .enabled(true).scale(0.01f, 1).pivotX(1).pivotY(1).build());


    }

    @Override
    public void drawWiget() {

        firstPage.drawFrame();
        secondPage.drawFrame();

    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List sources, int winWidth, int winHeight) {

        super.init(bitmap, next, sources, winWidth, winHeight);


        // sources must hold at least two bitmaps, because sources.get(1) is read below.
        firstPage.init((Bitmap) sources.get(0), winWidth, winHeight);
        // winHeight / 2 is integer division, so an odd height rounds down: 1921 gives 960. Both
        // pages share this half-height area and the 1.5 factor and differ only in corner
        // orientation.
        firstPage.adjustScaling(winWidth, winHeight / 2, ((Bitmap) sources.get(0)).getWidth(), ((Bitmap) sources.get(0)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.LEFT_TOP, 1.5f);


        secondPage.init((Bitmap) sources.get(1), winWidth, winHeight);
        secondPage.adjustScaling(winWidth, winHeight / 2, ((Bitmap) sources.get(1)).getWidth(), ((Bitmap) sources.get(1)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 1.5f);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPage.onDestroy();
        secondPage.onDestroy();
    }
}

/*
 * Builds a two-page transition in which the first page grows from 0.01 horizontal scale pivoted at
 * y -1 over 1200 ms. The second page fades from alpha 0 to 1 over 1700 ms, and each page's
 * ActionFrame timing value is set to match its own animation length. init anchors the first page
 * at TOP and the second at BOTTOM, and the second page's factor depends on the window's
 * orientation. drawWiget draws the first page and then the second.
 */
package transitions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.List;

public class SplitVerticalTransition extends ThemeAction2 {

    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame firstPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame secondPage;

    public SplitVerticalTransition(int duration, boolean noZaxis, int screenW, int screenH) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new app.ixtefen.StayAction(2500, true, 2, 0.2f, 1.0f);
        this.isNoZaxis = noZaxis;


        firstPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        firstPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .scale(0.01f, 1f).pivotX(0).pivotY(-1).enabled(true).build());


        // The second value of 1700 matches the 1700 ms fade below and is 500 ms longer than the
        // first page's 1200.
        secondPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1700, 2500, 1200, true);
        secondPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1700)
                .alpha(0, 1f).enabled(true).build());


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
        // The first page sits at TOP with offset 0 and factor 0.9f.
        firstPage.adjustPosition(winWidth, winHeight, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP,
                0, 0.9f);

        // The factor is 1.5 for portrait windows and 2 otherwise: 1080x1920 gives 1.5 and
        // 1920x1080 gives 2. A square window also gives 2, because the comparison is strict.
        final float dest = winWidth < winHeight ? 1.5f : 2f;

        secondPage.init((Bitmap) list.get(1), winWidth, winHeight);
        // Offset .6f moves the second page away from its BOTTOM anchor; index 1 requires at least
        // two Bitmaps in list.
        secondPage.adjustPosition(winWidth, winHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.BOTTOM,
                .6f, dest);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPage.onDestroy();
        secondPage.onDestroy();
    }
}

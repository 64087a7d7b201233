/*
 * Builds a two-page transition where the first page fades from alpha 0 to 1 and the second slides
 * in through an EnterMoveAction that translates from 0 to 1 oriented to TOP, both over 1200 ms.
 * The whole action also gets a 1.2 scale enter animation. init places the first page with the
 * inherited pos vertices and fits the second with adjustScaling. drawWiget draws the second page
 * before the first.
 */
package transitions;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.List;

import app.ixtefen.StayAction;

public class FlipTopBottomTransition extends ThemeAction2 {

    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame firstPage;
    private com.prisario.mediasdk.module.opengl.theme.action.ActionFrame secondPage;

    public FlipTopBottomTransition(int duration, boolean noZaxis, int screenW, int screenH) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .scale(1.2f, 1.2f).enabled(true).offset(0).build();

        this.isNoZaxis = noZaxis;


        firstPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        firstPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .enabled(true).alpha(0, 1f).build());


        secondPage = new com.prisario.mediasdk.module.opengl.theme.action.ActionFrame(duration, 1200, 2500, 1200, true);
        // The builder is handed unbuilt to EnterMoveAction together with its TOP orientation,
        // rather than finished with build() as for the first page.
        secondPage.setEnterAnimation(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction(new com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder(1200)
                .enabled(true).translate(0, 1, 0, 0).orientation(com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP)));

    }

    @Override
    public void drawWiget() {
        // The order is the reverse of the other transitions: the sliding second page is drawn
        // first and the fading first page after it, so swapping these lines changes which page is
        // drawn last.
        secondPage.drawFrame();
        firstPage.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int winWidth, int winHeight) {
        super.init(bitmap, bitmap2, list, winWidth, winHeight);


        firstPage.init((Bitmap) list.get(0), winWidth, winHeight);
        // The first page takes the inherited pos vertex data as it is, rather than being fitted by
        // adjustPosition or adjustScaling.
        firstPage.setVertex(pos);


        secondPage.init((Bitmap) list.get(1), winWidth, winHeight);
        // list needs at least two Bitmaps because index 1 is read here; the page is fitted with 0,
        // .7f, 3, 3.
        secondPage.adjustScaling(winWidth, winHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0,
                .7f, 3, 3);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPage.onDestroy();
        secondPage.onDestroy();
    }

}

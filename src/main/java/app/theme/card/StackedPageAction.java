/*
 * Builds a stacked-page theme that draws three extra page frames over the base ThemeAction2
 * animation. The constructor sets the action's own stay, enter and out animations and gives each
 * page its own enter motion. init then loads one bitmap per page and places each page with vertex
 * coordinates chosen by canvas shape. drawWiget draws the pages, and onDestroy releases them after
 * the base action.
 */
package app.theme.card;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class StackedPageAction extends ThemeAction2 {

    /**
     * Each page is drawn from one entry of bitmapList: index 0 for top, 1 for left and 2 for
     * right.
     */
    private ActionFrame topPage, leftPage, rightPage;

    public StackedPageAction(int frame, boolean isNoZaxis, int width, int height) {
        super(frame, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 2, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)
        );
        // The whole action leaves with a left-oriented move plus a 1.1 scale; the top page's own
        // out animation repeats the move without the scale.
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, -2, 0)
                .setOrientation(AnimateInfo.ORIENTATION.LEFT)
                .scale(1.1f, 1.1f)
        );
        this.isNoZaxis = isNoZaxis;
        topPage = new ActionFrame(frame, 1200, 2500, 1200, true);
        topPage.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 2, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)
        ));
        topPage.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, -2, 0)
                .setOrientation(AnimateInfo.ORIENTATION.LEFT)
        ));
        topPage.setZView(0);
        // The left and right pages get only enter animations, built directly with depth 0 and
        // easing, with translate x arguments of -1 and 2.
        leftPage = new ActionFrame(frame, 1200, 2500, 1200, true);
        leftPage.setZView(0);
        leftPage.setEnterAnimation(new MoveActionBuilder(1200)
                .setEasing(true)
                .setDepth(0)
                .translate(-1, 0, 0, 0)
                .build());
        rightPage = new ActionFrame(frame, 1200, 2500, 1200, true);
        rightPage.setZView(0);
        rightPage.setEnterAnimation(new MoveActionBuilder(1200)
                .setEasing(true)
                .setDepth(0)
                .translate(2, 0, 0, 0)
                .build());
    }


    @Override
    public void drawWiget() {
        topPage.drawFrame();
        leftPage.drawFrame();
        rightPage.drawFrame();
    }

    @Override
    public void init(Bitmap nextBitmap, Bitmap currentBitmap, List<Bitmap> bitmapList, int width, int height) {
        super.init(nextBitmap, currentBitmap, bitmapList, width, height);
        // Requires at least three bitmaps; bitmapList.get(2) throws IndexOutOfBoundsException
        // otherwise.
        topPage.init(bitmapList.get(0), width, height);
        // The top page takes the inherited pos as it stands after super.init, before pos is
        // reassigned below.
        topPage.setVertex(pos);
        leftPage.init(bitmapList.get(1), width, height);
        // Vertices are four x,y corner pairs. A square canvas is checked first, then width <
        // height as portrait, otherwise landscape. For a 1080x1920 canvas the left page spans x
        // 0.65 to 0.79 and y 0.76 to 0.86.
        pos = width == height ? new float[]{-0.07f, 0.78f, -0.07f, 0.65f, 0.07f, 0.78f, 0.07f, 0.65f}
                : (width < height ? new float[]{0.65f, 0.86f, 0.65f, 0.76f, 0.79f, 0.86f, 0.79f, 0.76f} :
                new float[]{-0.05f, 0.7f, -0.05f, 0.55f, 0.05f, 0.7f, 0.05f, 0.55f});
        leftPage.setVertex(pos);
        rightPage.init(bitmapList.get(2), width, height);
        // After this line the inherited pos holds the right page's vertices, not the top page's.
        // For 1080x1920 the right page spans x -0.9 to -0.1 and y -0.9 to -0.85.
        pos = width == height ? new float[]{-0.4f, 0.88f, -0.4f, 0.8f, 0.4f, 0.88f, 0.4f, 0.8f}
                : (width < height ? new float[]{-0.9f, -0.85f, -0.9f, -0.9f, -0.1f, -0.85f, -0.1f, -0.9f} :
                new float[]{-0.25f, 0.84f, -0.25f, 0.74f, 0.25f, 0.84f, 0.25f, 0.74f});
        rightPage.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topPage.onDestroy();
        leftPage.onDestroy();
        rightPage.onDestroy();
    }
}

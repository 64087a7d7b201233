/*
 * Builds a diagonal-zoom theme that draws two copies of the first bitmap as page frames over the
 * base ThemeAction2 animation. Each copy has an eased 800 enter animation pivoted on an opposite
 * corner. init loads and places both copies, drawWiget draws them in order, and onDestroy frees
 * them after the base action.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class DiagonalZoomAction extends ThemeAction2 {
    private ActionFrame firstPage, secondPage;

    public DiagonalZoomAction(int frame, boolean isNoZaxis, int width, int height) {
        super(frame, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
        firstPage = new ActionFrame(frame, 800, 2500, 1200, true);
        // Pivots (-1, -1) and (1, 1) lie on the diagonal opposite to CrossZoomAction's, and
        // adjustScaling in init uses matching offsets.
        firstPage.setEnterAnimation(new MoveActionBuilder(800).setEasing(true)
                .scale(0.01f, 1f)
                .setPivotX(-1)
                .setPivotY(-1)
                .build());
        secondPage = new ActionFrame(frame, 800, 2500, 1200, true);
        secondPage.setEnterAnimation(new MoveActionBuilder(800).setEasing(true)
                .scale(0.01f, 1f)
                .setPivotX(1)
                .setPivotY(1)
                .build());
    }


    @Override
    public void drawWiget() {
        firstPage.drawFrame();
        secondPage.drawFrame();
    }

    @Override
    public void init(Bitmap nextBitmap, Bitmap currentBitmap, List<Bitmap> bitmapList, int width, int height) {
        super.init(nextBitmap, currentBitmap, bitmapList, width, height);
        // Only bitmapList.get(0) is read, so a one-bitmap list is enough; an empty list throws
        // IndexOutOfBoundsException.
        firstPage.init(bitmapList.get(0), width, height);
        firstPage.adjustScaling(width, height, bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), -0.9f, -0.9f, 1.5f, 1.5f);
        secondPage.init(bitmapList.get(0), width, height);
        secondPage.adjustScaling(width, height, bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), 0.9f, 0.9f, 1.5f, 1.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPage.onDestroy();
        secondPage.onDestroy();
    }
}

/*
 * Builds a two-picture theme on ThemeAction2. The whole frame enters with a y translation of 2
 * from the top, holds under a StayAction and leaves with a z translation of -2 toward the right,
 * scaled by 1.1. Meanwhile two child frames scale in about opposite anchors and fade out.
 * initWidget creates the children, init gives them the first two bitmaps and corner placements,
 * and drawWiget draws left then right, so initWidget must run before init, drawWiget or onDestroy.
 */
package app.theme.split;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SplitSlideTheme extends ThemeAction2 {

    private ActionFrame leftView;
    private ActionFrame rightView;

    public SplitSlideTheme(int themeId, boolean isNoZaxis) {
        // The values 1200, 2500 and 1200 match the enter builder, the StayAction and the out
        // builder.
        super(themeId, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0f, 2f, 0f, 0f)
                .orientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0f, 0f, -2f, 0f)
                .orientation(AnimateInfo.ORIENTATION.RIGHT)
                .scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
    }


    @Override
    public void drawWiget() {
        leftView.drawFrame();
        rightView.drawFrame();
    }

    @Override
    public void init(Bitmap bm1, Bitmap bm2, List<Bitmap> listBitmap, int wid, int hei) {
        super.init(bm1, bm2, listBitmap, wid, hei);
        leftView.init(listBitmap.get(0), wid, hei);
        // The first bitmap is placed toward the bottom-left and the second toward the top-right,
        // both with 0f and 0.8f.
        leftView.adjustScalingByOrientation(wid, hei, listBitmap.get(0).getWidth(),
                listBitmap.get(0).getHeight(), AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0f, 0.8f);

        rightView.init(listBitmap.get(1), wid, hei);
        rightView.adjustScalingByOrientation(wid, hei, listBitmap.get(1).getWidth(),
                listBitmap.get(1).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, 0f, 0.8f);
    }

    @Override
    public void initWidget() {
        // Each child has 1200 in, no stay and 1200 out, and receives the same totalTime as the
        // theme.
        leftView = new ActionFrame(totalTime, 1200, 0, 1200, true);
        // Scales with 0.01f and 1f about anchor (-1, 1); the right child uses the mirrored anchor
        // (1, -1).
        leftView.setEnterAnimation(new MoveActionBuilder(1200)
                .scale(0.01f, 1f)
                .widget(true)
                .anchorX(-1f)
                .anchorY(1f)
                .build());
        leftView.setOutAnimation(new MoveActionBuilder(1200)
                .alpha(1f, 0f)
                .widget(true)
                .build());
        rightView = new ActionFrame(totalTime, 1200, 0, 1200, true);
        rightView.setEnterAnimation(new MoveActionBuilder(1200)
                .scale(0.01f, 1f)
                .widget(true)
                .anchorX(1f)
                .anchorY(-1f)
                .build());
        rightView.setOutAnimation(new MoveActionBuilder(1200)
                .alpha(1f, 0f)
                .widget(true)
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftView.onDestroy();
        rightView.onDestroy();
    }
}

/*
 * Builds a theme frame with one child picture frame. The constructor sets the whole frame's stay,
 * enter and out motion. initWidget creates the child and its animations, init gives it the first
 * bitmap and its placement, and drawWiget draws it. initWidget must run before init, drawWiget or
 * onDestroy, which dereference the child.
 */
package app.theme.particle2;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.theme.render.ThemeRenderer;
import app.ixtefen.DepthAnimator;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SingleSlideTheme extends ActionFrame {

    private ActionFrame slideView;

    public SingleSlideTheme(int themeId) {
        // The values 1200, 3000 and 1200 equal the durations of enterAction, the DepthAnimator
        // stay and outAction.
        super(themeId, 1200, 3000, 1200);
        (stayAnimation = new DepthAnimator(3000, -10f)).setOffsetX(ThemeRenderer.defaultOffsetX);
        // The whole frame enters from y = -2 with a zero Y-axis turn and leaves by fading alpha
        // from 1 to 0.
        enterAction = new MoveActionBuilder(1200)
                .translate(0f, -2f, 0f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 0)
                .offsetX(ThemeRenderer.defaultOffsetX).build();
        outAction = new MoveActionBuilder(1200)
                .alpha(1f, 0f).offsetX(ThemeRenderer.defaultOffsetX).build();
    }


    @Override
    public void drawWiget() {
        slideView.drawFrame();
    }

    @Override
    public void init(Bitmap bm1, Bitmap bm2, List<Bitmap> listBitmap, int wid, int hei) {
        super.init(bm1, bm2, listBitmap, wid, hei);
        // Only listBitmap index 0 is used, so the list must hold at least one bitmap.
        slideView.init(listBitmap.get(0), wid, hei);
        slideView.adjustScaling(wid, hei, listBitmap.get(0).getWidth(),
                listBitmap.get(0).getHeight(), 0f, .85f, 2f, 2f);
    }

    @Override
    public void initWidget() {
        // The child's timings add up to 1700 + 2500 + 1200 = 5400, equal to the theme's 1200 +
        // 3000 + 1200.
        slideView = new ActionFrame(totalDuration, 1700, 2500, 1200, true);
        // The 1700 enter duration holds the 500 delay and the 1200 move, so the picture starts
        // rising after the frame has begun moving.
        slideView.setEnterAnimation(
                new EnterMoveAction(new MoveActionBuilder(1200)
                        .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                        .translate(0f, 1f, 0f, 0)
                        .delay(500)
                        .widget(true)
                        .offsetX(0.0f)
                ));
        slideView.setOutAnimation(new MoveActionBuilder(1200)
                .offsetX(0.0f)
                .widget(true)
                .alpha(1f, 0f)
                .build());
        slideView.setZView(-0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        slideView.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // After the parent's handling, the whole frame is shifted vertically by defaultOffsetY.
        Matrix.translateM(modelMatrix,0,0.0f,ThemeRenderer.defaultOffsetY,0.0f);
    }
}

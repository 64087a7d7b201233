/*
 * Builds a theme frame that moves as a whole and carries two child picture frames. The constructor
 * sets the frame's own stay, enter and out motion. initWidget creates both children with their
 * timing and animations, init gives each its bitmap and placement, and drawWiget draws the first
 * child, then the second. initWidget must run before init, drawWiget or onDestroy, because those
 * dereference the children it creates.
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

public class DualSlideTheme extends ActionFrame {

    private ActionFrame firstView;
    private ActionFrame secondView;

    public DualSlideTheme(int themeId) {
        // The values 1200, 3000 and 1200 match the durations of enterAction, the DepthAnimator
        // stay and outAction built below.
        super(themeId, 1200, 3000, 1200);
        (stayAnimation = new DepthAnimator(3000, -10f)).setOffsetX(ThemeRenderer.defaultOffsetX);
        // The whole frame enters from x = -2 while turning about the Y axis from 180 to 0. It
        // leaves by moving 2.5 along z while turning from 0 to 90.
        enterAction = new MoveActionBuilder(1200)
                .translate(-2f, 0f, 0f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 180, 0)
                .offsetX(ThemeRenderer.defaultOffsetX).build();
        outAction = new MoveActionBuilder(1200)
                .translate(0f, 0f, 2.5f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 90)
                .offsetX(ThemeRenderer.defaultOffsetX).build();
    }


    @Override
    public void drawWiget() {
        firstView.drawFrame();
        secondView.drawFrame();
    }

    @Override
    public void init(Bitmap bm1, Bitmap bm2, List<Bitmap> listBitmap, int wid, int hei) {
        super.init(bm1, bm2, listBitmap, wid, hei);
        // listBitmap must hold at least two bitmaps: index 0 goes to the first child and index 1
        // to the second.
        firstView.init(listBitmap.get(0), wid, hei);
        firstView.adjustScaling(wid, hei, listBitmap.get(0).getWidth(),
                listBitmap.get(0).getHeight(), 0f, .85f, 2f, 2f);
        // The second child's placement depends on shape. Portrait 720x1280 gives x 0.6, y -0.7 and
        // size 4. Landscape 1280x720 gives 0.7, -0.6 and 5. A square gives 0.6, -0.6 and 5.
        float x = wid<=hei ? .6f:.7f;
        float y = wid>=hei ?-.6f:-.7f;
        float foreWidth = 5;
        if (wid<hei){
            foreWidth = 4f;
        }
        secondView.init(listBitmap.get(1), wid, hei);
        secondView.adjustScaling(wid, hei, listBitmap.get(1).getWidth(),
                listBitmap.get(1).getHeight(),
                x, y, foreWidth, foreWidth);
    }

    @Override
    public void initWidget() {
        // The child's timings add up to 1700 + 2500 + 1200 = 5400, the same as the theme's 1200 +
        // 3000 + 1200. It rises from the bottom after a 500 delay and fades out.
        firstView = new ActionFrame(totalDuration, 1700, 2500, 1200, true);
        firstView.setEnterAnimation(
                new EnterMoveAction(new MoveActionBuilder(1200)
                        .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                        .translate(0f, 1f, 0f, 0)
                        .delay(500)
                        .widget(true)
                        .offsetX(0f)
                ));
        firstView.setOutAnimation(new MoveActionBuilder(1200)
                .offsetX(0.0f)
                .widget(true)
                .alpha(1f, 0f)
                .build());
        firstView.setZView(-0.0f);
        // This child gets totalDuration less 1200 and no stay (3000 + 0 + 1200 = 4200). Its 3000
        // enter slides in from x = -1.
        secondView = new ActionFrame(totalDuration - 1200, 3000, 0, 1200, true);
        secondView.setEnterAnimation(
                new MoveActionBuilder(3000)
                        .widget(true)
                        .offsetX(0f)
                        .translate(-1f, 0f, 0f, 0)
                        .build()
        );
        secondView.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstView.onDestroy();
        secondView.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // After the parent's handling, the model matrix is shifted vertically by defaultOffsetY.
        Matrix.translateM(modelMatrix,0,0.0f,ThemeRenderer.defaultOffsetY,0.0f);
    }
}

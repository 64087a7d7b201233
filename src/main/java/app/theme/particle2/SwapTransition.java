/*
 * Builds a transition frame that uses a depth animation while it holds and an exit that rotates
 * from 0 to 180 about the Y axis, and shows two picture layers from medias. initWidget times the
 * first layer to slide after a 500 delay and then fade out. It starts the second layer 1200 before
 * the frame's startTime, with a 3000 slide and no out animation. init places the two bitmaps, and
 * drawWiget draws only the layers.
 */
package app.theme.particle2;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.ixtefen.DepthAnimator;
import app.theme.render.ThemeRenderer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SwapTransition extends ActionFrame {
    /**
     * 第一帧图片
     */
    private ActionFrame firstLayer;

    /**
     * 第二帧图片
     */
    private ActionFrame secondLayer;

    public SwapTransition(int theme) {
        super(theme, 1200, 3000, 1200);

        stayAction = new DepthAnimator(3000, -10.0f);
        stayAction.offset(ThemeRenderer.defaultOffsetX);

        enterAction = new MoveActionBuilder(1200)
                .translate(0, -2.0f, 0, 0)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 0).offset(ThemeRenderer.defaultOffsetX).build();

        outAction = new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 180).offset(ThemeRenderer.defaultOffsetX).build();
    }

    @Override
    public void initWidget() {
        // 1700 is the 1200 slide plus its 500 delay.
        firstLayer = new ActionFrame(startTime, 1700, 2500, 1200, true);
        firstLayer.setEnterAnimation(
                new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM)
                        .translate(0, 1, 0, 0).delay(500).subAction(true).offset(0)));
        firstLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0).subAction(true).alpha(1.0f, 0.0f).build());
        firstLayer.setZView(-0.0f);

        secondLayer =
                new ActionFrame(startTime - 1200, 3000, 0, 1200, true);
        secondLayer.setEnterAnimation(
                new MoveActionBuilder(3000).subAction(true).offset(0).translate(-1, 0, 0, 0).build());
        secondLayer.setZView(0.0f);
    }

    @Override
    public void init(Bitmap fromB, Bitmap toB, List<Bitmap> medias, int vwidth,
            int vheight) {
        // medias must hold at least two bitmaps.
        super.init(fromB, toB, medias, vwidth, vheight);

        //第一次渲染横竖屏相同
        firstLayer.init(medias.get(0), vwidth, vheight);
        Bitmap temp = medias.get(0);
        firstLayer.adjustScaling(vwidth, vheight, temp.getWidth(), temp.getHeight(), 0f, 0.85f, 2f, 2f);

        //第二次渲染横竖屏不同
        float to_multi = vwidth < vheight ? 4.0f : 5;
        float x = vwidth <= vheight ? 0.6f : 0.7f;
        float y = vwidth < vheight ? -0.7f : -0.6f;
        secondLayer.init(medias.get(1), vwidth, vheight);
        secondLayer.adjustScaling(vwidth, vheight, medias.get(1).getWidth(),
                medias.get(1).getHeight(), x, y, to_multi, to_multi);
    }

    @Override
    public void drawWiget() {
        // The base drawWiget is not called, so only the two layers are drawn, first then second.
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        Matrix.translateM(modelMatrix, 0, 0, ThemeRenderer.defaultOffsetY, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These layers come from initWidget, which must have run first.
        firstLayer.onDestroy();
        secondLayer.onDestroy();
    }
}

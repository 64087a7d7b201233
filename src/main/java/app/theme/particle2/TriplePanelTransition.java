/*
 * Builds a transition frame that shows three picture layers from medias. The first slides in after
 * a delay and fades out, while the second and third grow in scale from 0.01 to 1 about centres of
 * opposite sign. The constructor sets the frame's own enter, depth-based stay and rotating out
 * actions, and it also builds the second and third layers, which is why it takes the view size.
 * initWidget builds only the first layer. init loads three bitmaps with placement chosen by the
 * view's shape, and drawWiget and onDestroy reach all three layers.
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

public class TriplePanelTransition extends ActionFrame {

    /**
     * 第一帧图片
     */
    private ActionFrame firstLayer;

    /**
     * 第二帧图片
     */
    private ActionFrame secondLayer;

    /**
     * 第三帧图片
     */
    private ActionFrame thirdLayer;

    public TriplePanelTransition(int theme, int vwidth, int vheight) {
        super(theme, 1200, 3000, 1200);
        stayAction = new DepthAnimator(3000, -10.0f);
        stayAction.offset(ThemeRenderer.defaultOffsetX);

        enterAction = new MoveActionBuilder(1200).translate(0, -2, 0, 0).rotate(AnimateInfo.ROTATION.X_ANXIS_RE,
                0, 0).offset(ThemeRenderer.defaultOffsetX).build();

        outAction = new MoveActionBuilder(1200).translate(0, 0, 2.5f, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS
                , 0, 180).offset(ThemeRenderer.defaultOffsetX).build();

        // Portrait and square views share a scale centre of -0.8; only landscape uses -0.85.
        float r;
        if (vwidth < vheight) {
            r = -0.8f;
        } else if (vwidth == vheight) {
            r = -0.8f;
        } else {
            r = -0.85f;
        }
        secondLayer = new ActionFrame(theme, 1200, 2500, 1200, true);
        secondLayer.setZView(0);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).subAction(true).offset(0).scale(0.01f, 1.0f).build());
        // The centre is set on the action just installed, which is read back through
        // getEnterAnimation.
        secondLayer.getEnterAnimation().scaleCenter(true, r, 1);

        // The third layer's centre has the opposite sign: 0.8, or 0.85 for landscape.
        if (vwidth < vheight) {
            r = 0.8f;
        } else if (vwidth == vheight) {
            r = 0.8f;
        } else {
            r = 0.85f;
        }
        thirdLayer = new ActionFrame(theme, 1200, 2500, 1200, true);
        thirdLayer.setZView(0);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).subAction(true).offset(0).scale(0.01f, 1.0f).build());
        thirdLayer.getEnterAnimation().scaleCenter(true, r, 1);
    }

    @Override
    public void initWidget() {
        // 1700 covers the 500 delay plus the 1200 slide, and the out animation fades alpha from 1
        // to 0.
        firstLayer = new ActionFrame(startTime, 1700, 2500, 1200, true);
        firstLayer.setEnterAnimation(
                new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM)
                        .translate(0, 1, 0, 0).delay(500).subAction(true).offset(0)));
        firstLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0).subAction(true).alpha(1.0f, 0.0f).build());
        firstLayer.setZView(-0.0f);
    }

    @Override
    public void init(Bitmap fromB, Bitmap toB, List<Bitmap> medias, int vwidth,
            int vheight) {
        // medias must hold at least three bitmaps, or get(2) below throws.
        super.init(fromB, toB, medias, vwidth, vheight);
        firstLayer.init(medias.get(0), vwidth, vheight);
        Bitmap temp = medias.get(0);
        firstLayer.adjustScaling(vwidth, vheight, temp.getWidth(), temp.getHeight(), 0f, 0.85f, 2f, 2f);

        float to_multi;
        float x, y;
        // Landscape drops the scale from 3 to 2; a 1080x1920 view gives the second layer -0.8,
        // 0.85, 3.
        if (vwidth < vheight) {
            x = -0.8f;
            y = 0.85f;
            to_multi = 3f;
        } else if (vwidth == vheight) {
            x = -0.8f;
            y = 0.8f;
            to_multi = 3;
        } else {
            x = -0.85f;
            y = 0.7f;
            to_multi = 2;
        }
        secondLayer.init(medias.get(1), vwidth, vheight);
        secondLayer.adjustScaling(vwidth, vheight, medias.get(1).getWidth(),
                medias.get(1).getHeight(), x, y, to_multi, to_multi);

        float r;
        if (vwidth < vheight) {
            r = 0.8f;
        } else if (vwidth == vheight) {
            r = 0.8f;
        } else {
            r = 0.85f;
        }
        thirdLayer.init(medias.get(2), vwidth, vheight);
        // The third layer reuses y and to_multi from the branch above and replaces only x with r,
        // so a 1920x1080 view gives 0.85, 0.7, 2.
        thirdLayer.adjustScaling(vwidth, vheight, medias.get(2).getWidth(),
                medias.get(2).getHeight(), r, y, to_multi, to_multi);
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        Matrix.translateM(modelMatrix, 0, 0, ThemeRenderer.defaultOffsetY, 0);
    }

    @Override
    public void drawWiget() {
        // The base drawWiget is not called, so only the layers are drawn, in the order first,
        // second, third.
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The constructor and initWidget must both have run, since together they create the three
        // layers.
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
    }
}

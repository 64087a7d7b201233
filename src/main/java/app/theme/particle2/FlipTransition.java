/*
 * Builds a transition frame that enters with a rotation from 180 to 0 about the Y axis, holds
 * while a depth animation runs, then moves out, and shows two picture layers taken from medias
 * inside it. The constructor sets the frame's own enter, stay and out actions, and initWidget
 * creates both layers with mirrored slide animations. init loads the first two bitmaps into them,
 * with placement picked by the view's shape. drawWiget and onDestroy handle the frame first and
 * then each layer.
 */
package app.theme.particle2;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.ixtefen.DepthAnimator;
import app.theme.render.ThemeRenderer;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class FlipTransition extends ActionFrame {

    /**
     * 第一帧图片
     */
    private ActionFrame firstLayer;

    /**
     * 第二帧图片
     */
    private ActionFrame secondLayer;

    public FlipTransition(int theme) {
        super(theme, 1200, 3000, 1200);
        stayAction = new DepthAnimator(3000, -10.0f);
        stayAction.offset(ThemeRenderer.defaultOffsetX);

        // The enter and out actions both last 1200, the same as the first and last durations given
        // to the super constructor, and they share the stay action's X offset.
        enterAction = new MoveActionBuilder(1200).translate(-2, 0, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,
                180, 0).offset(ThemeRenderer.defaultOffsetX).build();

        outAction = new MoveActionBuilder(1200).translate(0, 0, 0, -2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0,
                0).offset(ThemeRenderer.defaultOffsetX).build();
    }

    @Override
    public void drawWiget() {
        // The base content is drawn first, then the first layer, then the second.
        super.drawWiget();
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // After the base adjustment, the model matrix is shifted on Y by the renderer's offset.
        Matrix.translateM(modelMatrix, 0, 0, ThemeRenderer.defaultOffsetY, 0);
    }

    @Override
    public void initWidget() {
        // Both layers are timed from startTime, and their animations are mirror images: the first
        // uses -1 on enter and on out, the second uses +1.
        firstLayer = new ActionFrame(startTime, 1200, 2500, 1200, true);
        firstLayer.setZView(0);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).subAction(true).offset(0).translate(0, -1, 0, 0).build());
        firstLayer.setOutAnimation(new MoveActionBuilder(1200).subAction(true).offset(0).translate(0.0f, 0.0f, 0.0f, -1.0f).build());
        secondLayer = new ActionFrame(startTime, 1200, 2500, 1200, true);
        secondLayer.setZView(0);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).subAction(true).offset(0).translate(0, 1, 0, 0).build());
        secondLayer.setOutAnimation(new MoveActionBuilder(1200).subAction(true).offset(0).translate(0.0f, 0.0f, 0.0f, 1.0f).build());
    }

    @Override
    public void init(Bitmap fromB, Bitmap toB, List<Bitmap> medias,
            int vwidth, int vheight) {
        super.init(fromB, toB, medias, vwidth, vheight);
        float x, y, to_multi;
        // Each aspect gets its own x, y and scale; a 1080x1920 portrait view gives the first layer
        // 0.75, -0.8 and 4.
        if (vwidth < vheight) {
            x = 0.75f;
            y = -0.8f;
            to_multi = 4.0f;
        } else if (vwidth == vheight) {
            x = 0.75f;
            y = -0.75f;
            to_multi = 5;
        } else {
            x = 0.85f;
            y = -0.7f;
            to_multi = 6;
        }
        // medias must hold at least two bitmaps, or get(1) below throws.
        firstLayer.init(medias.get(0), vwidth, vheight);
        Bitmap temp = medias.get(0);
        firstLayer.adjustScaling(vwidth, vheight, temp.getWidth(), temp.getHeight(), x, y, to_multi, to_multi);
        if (vwidth < vheight) {
            x = 0.75f;
            y = -0.6f;
            to_multi = 4.0f;
        } else if (vwidth == vheight) {
            x = 0.6f;
            y = -0.7f;
            to_multi = 2.5f;
        } else {
            x = 0.5f;
            y = -0.75f;
            to_multi = 2.0f;
        }
        secondLayer.init(medias.get(1), vwidth, vheight);
        temp = medias.get(1);
        // y is passed before x here, so a portrait view calls this with -0.6, 0.75, 4, 4.
        secondLayer.adjustScaling(vwidth, vheight, temp.getWidth(), temp.getHeight(), y, x, to_multi, to_multi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both layers come from initWidget, which must have run before this.
        firstLayer.onDestroy();
        secondLayer.onDestroy();
    }
}

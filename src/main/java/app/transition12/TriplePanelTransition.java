/*
 * Composes a three-panel transition inside one outer frame. Its enter translates while rotating
 * about a Y axis, its 1800 ms stay is a SpringAction with STAY.ROTATE_Z given the screen size, and
 * its exit rotates about Z with the same screen size set on the builder. initWidget creates the
 * panels, init binds them to the first three bitmaps and scales them by aspect ratio, drawWiget
 * draws them in order, and onDestroy releases the outer frame and then each panel. Calling any
 * override other than initWidget first fails with NullPointerException.
 */
package app.transition12;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.ixtefen.SpringAction;

import java.util.List;

/**
 * 特效描述如下：三图旋转交叉合并
 */
public class TriplePanelTransition extends ActionFrame {

    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;

    /**
     * screenWidth and screenHeight are passed to both the stay action and the exit builder, not to
     * super.
     */
    public TriplePanelTransition(int frameIndex, int screenWidth, int screenHeight) {
        super(frameIndex, 1200, 1800, 1200);
        //停留：绕z轴
        stayAnimation = new SpringAction(1800, STAY.ROTATE_Z, screenWidth, screenHeight);
        //入场：绕y轴
        enterAnimation = new MoveActionBuilder(1200).translate(2, 0, 0, 0).rotate(ROTATION.Y_ANXIS_RE, 0, 360).build();
        //出场：绕z轴
        outAnimation = new MoveActionBuilder(1200).translate(0, 0, -2, 2).rotate(ROTATION.Z_ANXIS, 0, 360).setScreenSize(screenWidth, screenHeight).build();
    }

    /**
     * The second and third panels are mirrors: their enter and exit translate values differ only
     * in sign.
     */
    @Override
    public void initWidget() {
        //----------------------------第一张图-------------------------------------
        firstPanel = new ActionFrame(frameIndex, 1200, 0, 1200, true);
        //入画面效果
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1, 0, 0).setFixedZ(true).setZ(0).build());
        //出画面效果
        firstPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).setFixedZ(true).setZ(0).build());
        //不要穿帮
        firstPanel.setZView(0);
        //---------------------------第二张图-------------------------------------
        secondPanel = new ActionFrame(frameIndex, 1200, 0, 1200, true);
        //入画面效果
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(-1.0f, 0, 0, 0).setFixedZ(true).setZ(0).build());
        //出画面效果
        secondPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -1, 0).setFixedZ(true).setZ(0).build());
        //不要穿帮
        secondPanel.setZView(0);

        //----------------------------第三张图-------------------------------------
        thirdPanel = new ActionFrame(frameIndex, 1200, 0, 1200, true);
        //不要穿帮
        thirdPanel.setZView(0);
        //入画面效果
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200).setFixedZ(true).setZ(0).translate(1.0f, 0, 0, 0).build());
        //出画面效果
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 1, 0).setFixedZ(true).setZ(0).build());

    }

    @Override
    public void drawWiget() {
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
    }

    @Override
    public void init(Bitmap originBitmap, Bitmap nextBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(originBitmap, nextBitmap, bitmaps, width, height);
        // There are three aspect cases: 1080x1920 gives bottomZoom 2 and centrelZoom -0.6,
        // 1080x1080 gives 1.5 and -0.5, and 1920x1080 gives 1.2 and -0.5. These centrelZoom values
        // are the negatives of the two-panel variant's.
        float bottomZoom = width < height ? 2 : (width == height ? 1.5f : 1.2f);
        float centrelZoom = width < height ? -0.6f : -0.5f;
        // 初始化
        firstPanel.init(bitmaps.get(0), width, height);
        // 下图放大比例
        firstPanel.adjustScalingByOrientation(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(),
                ORIENTATION.BOTTOM, centrelZoom, bottomZoom);
        // 第二、三张图的放大倍数
        float topZoom = width < height ? 8 : 10;
        // The second and third panels share topZoom, which is 8 in portrait and 10 otherwise, but
        // take different offsets: -0.8 and -0.7 against 0.8 and 0.2.
        secondPanel.init(bitmaps.get(1), width, height);
        secondPanel.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), -0.8f, -0.7f, topZoom, topZoom);

        // bitmaps must hold at least three entries, or get(2) throws IndexOutOfBoundsException.
        thirdPanel.init(bitmaps.get(2), width, height);
        thirdPanel.adjustScaling(width, height, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), 0.8f, 0.2f, topZoom, topZoom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
    }

}

/*
 * Builds a two-panel transition inside one outer frame. The outer frame carries a 1200 ms enter
 * that translates and rotates, an 1800 ms SpringAction stay and a 1200 ms exit. Each child panel
 * has its own 1200 ms enter and exit moves and a middle duration of 0. initWidget creates the
 * panels, init binds them to the first two bitmaps and scales them by aspect ratio, drawWiget
 * draws them in order, and onDestroy releases the outer frame and then both panels.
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
 * 两个图划出进入效果
 */
public class DualPanelTransition extends ActionFrame {

    /**
     * These stay null until initWidget runs, and drawWiget, init and onDestroy all dereference
     * them, so initWidget must come first.
     */
    private ActionFrame firstPanel;
    private ActionFrame secondPanel;

    public DualPanelTransition(int frameIndex, int screenWidth, int screenHeight) {
        super(frameIndex, 1200, 1800, 1200);
        // The builder durations here equal the enter, stay and exit spans passed to super on the
        // line above.
        enterAnimation = new MoveActionBuilder(1200).translate(2, -2, 0, 0).rotate(ROTATION.X_ANXIS_RE, 0, 360).build();
        stayAnimation = new SpringAction(1800, STAY.ROTATE_X);
        outAnimation = new MoveActionBuilder(1200).translate(0, 0, 0, 2).rotate(ROTATION.X_ANXIS_RE, 0, 180).build();
    }

    /**
     * The two panels mirror each other: their enter and exit translate values differ only in sign.
     */
    @Override
    public void initWidget() {
        // 创建第一张图
        firstPanel = new ActionFrame(frameIndex, 1200, 0, 1200, true);
        // 第一张图入画面效果主动定义
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1, 0, 0).setFixedZ(true).setZ(0).build());
        // 第一张图出画面效果
        firstPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).setFixedZ(true).setZ(0).build());
        // 第一张图放在z-防止z在负数位置深度不够，多层穿帮
        firstPanel.setZView(0);

        // 创建第二张图
        secondPanel = new ActionFrame(frameIndex, 1200, 0, 1200, true);
        // 第二张图入画面效果
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1.0f, 0, 0).setFixedZ(true).setZ(0).build());
        // 第二张图出画面效果
        secondPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -1).setFixedZ(true).setZ(0).build());
        // 第二张图放在z-防止z在负数位置深度不够，多层穿帮
        secondPanel.setZView(0);
    }

    @Override
    public void drawWiget() {
        firstPanel.drawFrame();
        secondPanel.drawFrame();

    }

    @Override
    public void init(Bitmap originBitmap, Bitmap nextBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(originBitmap, nextBitmap, bitmaps, width, height);
        // Zoom depends only on aspect ratio. A 1080x1920 portrait output gets bottomZoom 2 and
        // centrelZoom 0.6, a square one gets 1.5 and 0.5, and a 1920x1080 landscape one gets 1.2
        // and 0.5.
        float bottomZoom = width < height ? 2 : (width == height ? 1.5f : 1.2f);
        float centrelZoom = width < height ? 0.6f : 0.5f;
        // 初始化
        firstPanel.init(bitmaps.get(0), width, height);
        firstPanel.adjustScalingByOrientation(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), ORIENTATION.BOTTOM, centrelZoom, bottomZoom);
        // 定义最终放大效果
        float topZoom = width < height ? 4 : 6;
        // bitmaps must hold at least two entries, or get(1) throws IndexOutOfBoundsException.
        secondPanel.init(bitmaps.get(1), width, height);
        secondPanel.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), -0.4f, -0.8f, topZoom, topZoom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }

}

/*
 * Composes a four-panel transition. An outer frame runs a 1200 ms enter that translates while
 * rotating about an X axis, an 1800 ms SPRING_Y stay and a 1200 ms exit that rotates about a Y
 * axis, while four child panels slide or scale on their own. initWidget builds the panels, init
 * binds them to the first four bitmaps with aspect-dependent scaling, drawWiget draws them first
 * to fourth, and onDestroy tears down the outer frame before the panels. Each override other than
 * initWidget dereferences the panels, so initWidget has to run before them.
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
 * 特效描述如下：四图旋转交叉合并
 */
public class QuadPanelTransition extends ActionFrame {

    /**
     * Null until initWidget; each panel is drawn and destroyed in declaration order.
     */
    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;
    private ActionFrame fourthPanel;

    /**
     * Unlike the two- and three-panel variants, this constructor takes no screen size, and its
     * stay uses STAY.SPRING_Y.
     */
    public QuadPanelTransition(int frameIndex) {
        super(frameIndex, 1200, 1800, 1200);
        // 停留动画
        stayAnimation = new SpringAction(1800, STAY.SPRING_Y);
        // 入场动画：平移并绕X轴旋转
        enterAnimation = new MoveActionBuilder(1200).translate(0, -2.5f, 0, 0).rotate(ROTATION.X_ANXIS_RE, 0, 360).build();
        // 出场动画：平移并绕Y轴旋转
        outAnimation = new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0).rotate(ROTATION.Y_ANXIS_RE, 0, 360).build();
    }

    /**
     * The second and third panels mirror each other, with translate values that differ only in
     * sign, while the fourth panel leaves through scale(1.0f, 0) rather than a translate.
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
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(-1.0f, 0, 0, 0).setFixedZ(true).setZ(0).build());
        // 第二张图出画面效果
        secondPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -1, 0).setFixedZ(true).setZ(0).build());
        // 第二张图放在z-防止z在负数位置深度不够，多层穿帮
        secondPanel.setZView(0);

        // 创建第三张图
        thirdPanel = new ActionFrame(frameIndex, 1200, 0, 1200, true);
        // 第三张图放在z-防止z在负数位置深度不够，多层穿帮
        thirdPanel.setZView(0);
        // 第三张图入画面效果
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200).setFixedZ(true).setZ(0).translate(1.0f, 0, 0, 0).build());
        // 第三张图出画面效果
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 1, 0).setFixedZ(true).setZ(0).build());

        // 创建第四张图
        fourthPanel = new ActionFrame(frameIndex, 1200, 0, 1200, true);
        // 第四张图放在z-防止z在负数位置深度不够，多层穿帮
        fourthPanel.setZView(0);
        // 第四张图入画面效果
        fourthPanel.setEnterAnimation(new MoveActionBuilder(1200).setFixedZ(true).setZ(0).translate(0, 1, 0, 0).build());
        // 第四张图出画面效果
        fourthPanel.setOutAnimation(new MoveActionBuilder(1200).scale(1.0f, 0).setFixedZ(true).setZ(0).build());
    }

    @Override
    public void drawWiget() {
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
        fourthPanel.drawFrame();
    }

    @Override
    public void init(Bitmap originBitmap, Bitmap nextBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(originBitmap, nextBitmap, bitmaps, width, height);
        // A 1080x1920 portrait output gives bottomZoom 3 and centrelZoom -0.7, and a 1920x1080
        // landscape one gives 2 and -0.5. A square output takes the landscape values because the
        // test is a strict width < height.
        float bottomZoom = width < height ? 3 : 2;
        float centrelZoom = width < height ? -0.7f : -0.5f;
        // 初始化
        firstPanel.init(bitmaps.get(0), width, height);
        firstPanel.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), centrelZoom, 0.65f, bottomZoom, bottomZoom);
        // 第二、三张图的放大倍数
        float topZoom = width < height ? 8 : 10;
        secondPanel.init(bitmaps.get(1), width, height);
        // The second and third panels share topZoom, which is 8 in portrait and 10 otherwise, and
        // differ only in their two offset arguments.
        secondPanel.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), -0.8f, -0.4f, topZoom, topZoom);

        thirdPanel.init(bitmaps.get(2), width, height);
        thirdPanel.adjustScaling(width, height, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), 0.8f, -0.8f, topZoom, topZoom);
        // bitmaps must hold at least four entries, or get(3) throws IndexOutOfBoundsException.
        fourthPanel.init(bitmaps.get(3), width, height);
        // endZoom has three cases: 0.65 for portrait, 0.7 for square and 0.8 for landscape, so a
        // 1280x720 output uses 0.8.
        float endZoom = width < height ? 0.65f : (width == height ? 0.7f : 0.8f);
        fourthPanel.adjustScalingByOrientation(width, height, bitmaps.get(3).getWidth(), bitmaps.get(3).getHeight(), ORIENTATION.BOTTOM, endZoom, 3.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
        fourthPanel.onDestroy();
    }

}

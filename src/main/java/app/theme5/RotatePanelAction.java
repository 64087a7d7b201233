/*
 * Builds a four-layer animated scene with a particle overlay on the ThemeAction2 base. initWidget
 * creates the layers and their enter motions, init gives each an overlay bitmap and places and
 * scales it by screen aspect, and drawWiget paints them each frame. The layers exist only after
 * initWidget, so it must run before init, drawWiget or onDestroy.
 */
package app.theme5;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.particle.presets.ParticleFlowEffect;
import app.particle.presets.PointSpriteEffect;
import app.ixtefen.StayAction;

import java.util.List;

public class RotatePanelAction extends ThemeAction2 {
    private PointSpriteEffect overlayEffect;
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;
    private ActionFrame fourthLayer;

    /**
     * The durations 1200, 3000 and 1200 match the enter, stay and out animations set here. The
     * enter animation slides with setTranslate(1, 0, 0, 0) while turning about the reversed Y axis
     * from 270 to 360 degrees.
     */
    public RotatePanelAction(int totalTime) {
        super(totalTime, 1200, 3000, 1200, true);
        stayAction = new StayAction(3000, true, 2.0F, 0.1F, 1.0F);
        stayAction.setOffset(0.0F);
        enterAnimation = new MoveActionBuilder(1200).setTranslate(1.0F, 0.0F, 0.0F, 0.0F).setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 270.0F, 360.0F).setEnabled(true).build();
        outAnimation = new MoveActionBuilder(1200).setEnabled(true).build();
        overlayEffect = new PointSpriteEffect(new ParticleFlowEffect(0));
    }

    @Override
    public void drawWiget() {
        // The painting order of third, fourth, first, second puts the first and second layers
        // after the other two.
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
        firstLayer.drawFrame();
        secondLayer.drawFrame();

        // 入场动画阶段不绘制粒子效果
        if (getStatus() != ActionStatus.ENTER) {
            overlayEffect.draw();
        }

    }

    @Override
    public void initWidget() {
        firstLayer = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        firstLayer.setZView(-0.0f);
        secondLayer = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        secondLayer.setZView(-0.0f);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setZView(-0.0f).setEnabled(true).setTranslate(0, 1, 0, 0).build());
        // The third and fourth layers enter from the top through EnterMoveAction, with delays of
        // 1000 and 1500, so the fourth starts 500 after the third.
        thirdLayer = new ActionFrame(totalTime, 2200, 2000, 1200, true);
        thirdLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setDelay(1000).setTranslate(0, -1, 0, 0).setZView(-0.0f)));
        thirdLayer.setZView(-0.0f);
        fourthLayer = new ActionFrame(totalTime, 2200, 2000, 1200, true);
        fourthLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setDelay(1500).setTranslate(0, -1, 0, 0).setZView(-0.0f)));
        fourthLayer.setZView(-0.0f);
    }

    @Override
    public void init(Bitmap srcBitmap, Bitmap destBitmap, List<Bitmap> overlayBitmap, int screenWidth, int screenHeight) {
        // Indices 0 to 4 of the overlay list are read, so it must hold at least five bitmaps.
        super.init(srcBitmap, destBitmap, overlayBitmap, screenWidth, screenHeight);
        firstLayer.init(overlayBitmap.get(0), screenWidth, screenHeight);
        // Four x,y pairs spanning x from -1 to 1 and y from -1 to -0.7.
        firstLayer.setVertex(new float[]{-1.0F, -0.7f, -1.0F, -1.0F, 1.0f, -0.7F, 1.0f, -1.0F});
        // 1920x1080 gives scale 1.8 at y 0.78, 1080x1080 gives 1.5 at 0.85, and 1080x1920 gives
        // 1.5 at 0.9. X is 0.
        float hubbleMaxScale = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 1.5F : 1.8F) : 1.5F;
        float hubbleMaxY = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 0.85F : 0.78F) : 0.9F;
        secondLayer.init(overlayBitmap.get(1), screenWidth, screenHeight);
        secondLayer.adjustScaling(screenWidth, screenHeight, overlayBitmap.get(1).getWidth(), overlayBitmap.get(1).getHeight(), 0.0F, hubbleMaxY, hubbleMaxScale, hubbleMaxScale);
        // 1920x1080 gives scale 4 at (0.75, -0.65), 1080x1080 gives 4 at (0.6, -0.75), and
        // 1080x1920 gives 5 at (0.5, -0.88).
        float ufoMaxScale = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 4 : 4) : 5;
        float ufoMaxX = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 0.6F : 0.75F) : 0.5F;
        float ufoMaxY = screenWidth >= screenHeight ? (screenWidth == screenHeight ? -0.75F : -0.65F) : -0.88F;
        thirdLayer.init(overlayBitmap.get(2), screenWidth, screenHeight);
        thirdLayer.adjustScaling(screenWidth, screenHeight, overlayBitmap.get(2).getWidth(), overlayBitmap.get(2).getHeight(), ufoMaxX, ufoMaxY, ufoMaxScale, ufoMaxScale);
        // 1920x1080 gives scale 4 at (0.85, -0.4), 1080x1080 gives 4 at (0.85, -0.7), and
        // 1080x1920 gives 5 at (0.75, -0.7).
        float youngsterMaxScale = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 4 : 4) : 5;
        float youngsterMaxX = screenWidth >= screenHeight ? 0.85F : 0.75F;
        float youngsterMaxY = screenWidth >= screenHeight ? (screenWidth == screenHeight ? -0.7F : -0.4F) : -0.7F;
        fourthLayer.init(overlayBitmap.get(3), screenWidth, screenHeight);
        fourthLayer.adjustScaling(screenWidth, screenHeight, overlayBitmap.get(3).getWidth(), overlayBitmap.get(3).getHeight(), youngsterMaxX, youngsterMaxY, youngsterMaxScale, youngsterMaxScale);
        // The fifth bitmap feeds the particle effect, not a layer.
        overlayEffect.setBitmap(overlayBitmap.get(4));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstLayer.onDestroy();
        this.secondLayer.onDestroy();
        this.thirdLayer.onDestroy();
        this.fourthLayer.onDestroy();
        overlayEffect.onDestroy();
    }
}

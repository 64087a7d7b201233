/*
 * Builds a five-layer animated scene with a particle overlay on top of the ThemeAction2 base.
 * initWidget creates the layers with their own timings and motions, init gives each an overlay
 * bitmap and places and scales it by screen aspect (landscape, square or portrait), and drawWiget
 * paints them in a fixed order. initWidget must have run before init, drawWiget or onDestroy,
 * because all three dereference the layers it creates.
 */
package app.theme5;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.particle.presets.ParticleFlowEffect;
import app.particle.presets.PointSpriteEffect;
import app.util2.StringUtils;
import app.ixtefen.StayAction;

import java.util.List;

public class MultiPanelAction extends ThemeAction2 {
    private PointSpriteEffect overlayEffect;
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;
    private ActionFrame fourthLayer;
    private ActionFrame fifthLayer;

    /**
     * The durations passed up match the enter, stay and out animations built here: 1200, 3000 and
     * 1200. The enter animation turns the scene about the Y axis from 270 to 360 degrees. The
     * particle effect gets its bitmap only later, in init.
     */
    public MultiPanelAction(int totalTime) {
        super(totalTime, 1200, 3000, 1200);
        stayAction = new StayAction(3000, true, 2.0F, 0.1F, 1.0F);
        stayAction.setOffset(0.0F);
        enterAnimation = new MoveActionBuilder(1200).setRotate(AnimateInfo.ROTATION.Y_ANXIS, 270.0F, 360.0F).setEnabled(true).build();
        isNoZaxis = true;
        outAnimation = new MoveActionBuilder(1200).setEnabled(true).build();
        overlayEffect = new PointSpriteEffect(new ParticleFlowEffect(1));
    }

    @Override
    public void drawWiget() {
        // Layers are painted third, fourth, fifth, second, first, so the first and second layers
        // are painted after the other three.
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
        fifthLayer.drawFrame();
        secondLayer.drawFrame();
        firstLayer.drawFrame();
        // The particle overlay is painted after all layers, in every status except ENTER.
        if (getStatus() != ActionStatus.ENTER) {
            overlayEffect.draw();
        }

    }

    @Override
    public void initWidget() {
        firstLayer = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        firstLayer.setZView(-0.0F);
        // Of the first two layers, only the second gets an enter motion, setTranslate(0, 1, 0, 0).
        secondLayer = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        secondLayer.setZView(-0.0F);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setZView(-0.0F).setEnabled(true).setTranslate(0, 1, 0, 0).build());
        // The third, fourth and fifth layers differ only in their second timing argument (500,
        // 1000, 2000). All three share a stay motion over totalTime built with setTranslate(0,
        // 2.5, 0, -1.5).
        thirdLayer = new ActionFrame(totalTime, 500, 2000, 1200, true);
        thirdLayer.setStayAction(new MoveActionBuilder(totalTime).setZView(0.0F).setEnabled(true).setTranslate(0.0f, 2.5F, 0.0F, -1.5F).build());
        thirdLayer.setZView(-0.0F);
        fourthLayer = new ActionFrame(totalTime, 1000, 2000, 1200, true);
        fourthLayer.setStayAction(new MoveActionBuilder(totalTime).setZView(0.0F).setEnabled(true).setTranslate(0.0f, 2.5F, 0.0F, -1.5F).build());
        fourthLayer.setZView(-0.0F);
        fifthLayer = new ActionFrame(totalTime, 2000, 2000, 1200, true);
        fifthLayer.setStayAction(new MoveActionBuilder(totalTime).setZView(0.0F).setEnabled(true).setTranslate(0.0f, 2.5F, 0.0F, -1.5F).build());
        fifthLayer.setZView(-0.0F);
    }

    @Override
    public void init(Bitmap srcBitmap, Bitmap destBitmap, List<Bitmap> overlayBitmap, int screenWidth, int screenHeight) {
        // Nothing is set up, not even the base class, unless the source bitmap and the overlay
        // list are both non-empty. Once past this check, indices 0 to 4 of the list are read, so
        // it needs at least five bitmaps.
        if (!StringUtils.isBitmapEmpty(srcBitmap) && !StringUtils.isListEmpty(overlayBitmap)) {
            super.init(srcBitmap, destBitmap, overlayBitmap, screenWidth, screenHeight);
            firstLayer.init(overlayBitmap.get(0), screenWidth, screenHeight);
            // Four x,y pairs spanning x from -1 to 1 and y from 0.7 to 1.
            firstLayer.setVertex(new float[]{-1.0F, 1.0f, -1.0F, 0.7F, 1.0f, 1.0F, 1.0f, 0.7F});
            float hubbleMaxScale = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 4 : 4) : 4;
            // 1920x1080 gives y 0.6, 1080x1080 gives 0.65, and 1080x1920 gives 0.66. The scale is
            // 4 in every case.
            float hubbleMaxY = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 0.65F : 0.6F) : 0.66F;
            secondLayer.init(overlayBitmap.get(1), screenWidth, screenHeight);
            secondLayer.adjustScaling(screenWidth, screenHeight, overlayBitmap.get(1).getWidth(), overlayBitmap.get(1).getHeight(), -0.7F, hubbleMaxY, hubbleMaxScale, hubbleMaxScale);
            // 1920x1080 gives scale 4 at x 0.8, 1080x1080 gives 5 at 0.8, and 1080x1920 gives 7 at
            // 0.7. Y is fixed at -1.4.
            float ufoMaxScale = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 5 : 4) : 7;
            float ufoMaxX = screenWidth >= screenHeight ? 0.8F : 0.7F;
            thirdLayer.init(overlayBitmap.get(2), screenWidth, screenHeight);
            thirdLayer.adjustScaling(screenWidth, screenHeight, overlayBitmap.get(2).getWidth(), overlayBitmap.get(2).getHeight(), ufoMaxX, -1.4f, ufoMaxScale, ufoMaxScale);
            float youngsterMaxScale = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 5 : 4) : 7;
            // This layer's x is negative (-0.9 or -0.8), while the layers on either side use the
            // positive 0.8 to 0.9.
            float youngsterMaxX = screenWidth >= screenHeight ? -0.9F : -0.8F;
            fourthLayer.init(overlayBitmap.get(3), screenWidth, screenHeight);
            fourthLayer.adjustScaling(screenWidth, screenHeight, overlayBitmap.get(3).getWidth(), overlayBitmap.get(3).getHeight(), youngsterMaxX, -1.4f, youngsterMaxScale, youngsterMaxScale);
            float hookMaxScale = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 5 : 4) : 7;
            float hookMaxX = screenWidth >= screenHeight ? 0.9F : 0.8F;
            fifthLayer.init(overlayBitmap.get(3), screenWidth, screenHeight);
            fifthLayer.adjustScaling(screenWidth, screenHeight, overlayBitmap.get(3).getWidth(), overlayBitmap.get(3).getHeight(), hookMaxX, -1.4f, hookMaxScale, hookMaxScale);
            // The fifth bitmap feeds the particle effect, not a layer.
            overlayEffect.setBitmap(overlayBitmap.get(4));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstLayer.onDestroy();
        this.secondLayer.onDestroy();
        this.fifthLayer.onDestroy();
        this.thirdLayer.onDestroy();
        this.fourthLayer.onDestroy();
        overlayEffect.onDestroy();
    }
}

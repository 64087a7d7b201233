/*
 * Pairs a sliding front image with a fading back image and a particle overlay. The layout matches
 * DualLayerAction, but here the action scales up on exit instead of on entry. initWidget must run
 * before init, drawWiget or onDestroy, since only initWidget creates the two layers. init takes
 * the front, back and spark bitmaps from the list and sizes them for the screen shape.
 */
package app.travel.action;

import android.graphics.Bitmap;

import app.particle.presets.ParticleFlowEffect;
import app.particle.presets.PointSpriteEffect;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * 缩放进出动画组合
 */
public class ZoomInOutAction extends ThemeAction2 {

    private ActionFrame backLayer;
    private ActionFrame frontLayer;

    private PointSpriteEffect sparkEffect;

    public ZoomInOutAction(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        // Scales to 1.1 on the way out, where DualLayerAction applies the same scale on entry.
        outAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).setEnabled(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        sparkEffect = new PointSpriteEffect(new ParticleFlowEffect(1));
    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();

        // Sparks stay hidden during the enter phase.
        if (getStatus() != ActionStatus.ENTER && sparkEffect != null) {
            sparkEffect.draw();
        }
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);
        // bitmaps needs at least three entries: 0 for the front layer, 1 for the back layer and
        // 2 for the sparks.
        frontLayer.init((Bitmap) bitmaps.get(0), width, height);
        // For a 1920x1080 landscape screen neither branch applies, so fScale is 2 and frontY is
        // 0.8. Portrait gives 1.5 and 0.9, and square gives 1.5 and 0.85.
        float fScale = 2f;
        if (width < height) {
            fScale = 1.5f;
        } else if (width == height) {
            fScale = 1.5f;
        }
        float frontY = 0.8f;
        if (width < height) {
            frontY = 0.9f;
        } else if (width == height) {
            frontY = 0.85f;
        }
        frontLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(),
                ((Bitmap) bitmaps.get(0)).getHeight(), 0f, frontY, fScale, fScale);

        // bScale ends as 2 on every screen, and the back layer is anchored at (0.5, 0.4)
        // regardless of shape.
        float bScale = 2f;
        if (width >= height) {
            bScale = 2;
        }
        backLayer.init((Bitmap) bitmaps.get(1), width, height);
        backLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(),
                ((Bitmap) bitmaps.get(1)).getHeight(), 0.5f, 0.4f, bScale, bScale);


        // 动画分类  粒子
        if (sparkEffect != null) {
            sparkEffect.setBitmap((Bitmap) bitmaps.get(2));
        }

    }

    @Override
    public void initWidget() {
        // The front layer slides in and out, while the back layer fades and has a shorter middle
        // phase of 2000.
        frontLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        frontLayer.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true)
                .translate(0f, 2, 0, 0).build());
        frontLayer.setOutAnimation(new MoveActionBuilder(1200).setEnabled(true)
                .translate(0, 0, 0f, 1f).build());
        frontLayer.setZView(-0f);

        backLayer = new ActionFrame(totalTime, 1200, 2000, 1200, true);
        backLayer.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true)
                .fade(0f, 1f).build());
        backLayer.setOutAnimation(new MoveActionBuilder(1200).setEnabled(true)
                .fade(1f, 0f).build());
        backLayer.setZView(-0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
        sparkEffect.onDestroy();
    }
}

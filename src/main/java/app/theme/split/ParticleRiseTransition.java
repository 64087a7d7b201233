/*
 * Combines a main layer that slides in and out with a non-repeating particle effect drawn over it.
 * The constructor sets timing and builds the main layer. init binds foreList index 0 to that layer
 * and builds the particles from index 1, so the list needs two Bitmaps. onDestroy releases the
 * base, then the layer, then the particles.
 */
package app.theme.split;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 主层滑入滑出，叠加粒子效果
 */
public class ParticleRiseTransition extends ThemeAction2 {

    private ActionFrame mainLayer;
    private ParticleEffect particles;

    public ParticleRiseTransition(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        // The third argument is 1f here, where MultiLayerTransition and ParticleFlyTransition pass
        // 3.
        stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        // 入场动画
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 2, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)
                .scale(1f, 1f));

        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, -2)
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;

        // 初始化mainLayer
        mainLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        // Mirrors the action-level animations, so the layer and the action move together.
        mainLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 2, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)));
        mainLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, -2)
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
    }

    @Override
    public void drawFramePreview() {
        // The preview draws only the base and the main layer; particles are not part of the
        // preview.
        super.drawFramePreview();
        mainLayer.drawFramePreview();
    }

    @Override
    public void drawWiget() {
        mainLayer.drawFrame();
        particles.draw();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap maskBitmap, List foreList, int width, int height) {
        super.init(sourceBitmap, maskBitmap, foreList, width, height);
        // 初始化mainLayer
        mainLayer.init((Bitmap) foreList.get(0), width, height);
        // This call must stay above the local pos declared below. Here pos still names the
        // inherited field; after that declaration it would name the particle coordinates.
        mainLayer.setVertex(pos);

        // Four coordinates, one per corner, at x ±0.7 and y ±0.8.
        float[][] pos = {
                {-0.7f, -0.8f},
                {0.7f, -0.8f},
                {-0.7f, 0.8f},
                {0.7f, 0.8f}
        };

        // One group size per coordinate: four entries of 200 each.
        int[] groups = new int[4];
        for (int i = 0; i < 4; i++) {
            groups[i] = 200;
        }

        // 初始化粒子效果
        particles = (ParticleEffect) new ParticleConfig(ParticleType.FIX_COORD, foreList.subList(1, 2))
                .setGroups(5, groups)
                .setCoordinates(pos)
                .setRepeat(false)
                .build();
        particles.prepare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        // The particles are released last, after the base action and the layer.
        particles.onDestroy();
    }
}

/*
 * Slides the slide in and out while a particle effect built from the first foreground bitmap is
 * drawn on top. The constructor only sets timing and the action-level animations. The effect is
 * created and prepared in init, so drawWiget and onDestroy depend on init having run first.
 */
package app.theme.split;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 粒子装饰，进入和退出动画
 */
public class ParticleFlyTransition extends ThemeAction2 {

    private ParticleEffect particleEffect;

    public ParticleFlyTransition(int totalTime, boolean isNoZaxis) {
        // 1200 and 2500 match the move durations and the StayAction length.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(2, 0, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.RIGHT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, -2)
                .setOrientation(AnimateInfo.ORIENTATION.TOP));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        particleEffect.draw();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap maskBitmap, List foreList, int screenWidth, int screenHeight) {
        super.init(sourceBitmap, maskBitmap, foreList, screenWidth, screenHeight);
        // This local array shadows the inherited pos field and holds two coordinates at opposite
        // corners, (-0.8, 0.8) and (0.8, -0.8).
        float[][] pos = {
                {-0.8f, 0.8f},
                {0.8f, -0.8f}
        };
        // subList(0, 1) passes only the first bitmap, so foreList needs at least one element. The
        // two counts of 360 line up with the two coordinate rows.
        particleEffect = (ParticleEffect) new ParticleConfig(ParticleType.FIX_COORD, foreList.subList(0, 1))
                .setCounts(new int[]{360, 360})
                .setCoordinates(pos)
                .build();
        // prepare runs right after build, before any draw call can reach the effect.
        particleEffect.prepare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        particleEffect.onDestroy();
    }
}

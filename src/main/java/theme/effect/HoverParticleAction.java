/*
 * Shows the first bitmap as a hovering particle effect over the base ThemeAction2 animation. The
 * particle system is built and started in init, then drawn and destroyed with the action.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.List;

/**
 * 图片漂移(散落)
 */
public class HoverParticleAction extends ThemeAction2 {
    private ParticleSystem particles;

    public HoverParticleAction(int frame, boolean isNoZaxis, int width, int height) {
        super(frame, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
    }


    @Override
    public void drawWiget() {
        // There is no null check here, so init must run before the first drawWiget or onDestroy.
        particles.draw();
    }

    @Override
    public void init(Bitmap nextBitmap, Bitmap currentBitmap, List<Bitmap> bitmapList, int width, int height) {
        super.init(nextBitmap, currentBitmap, bitmapList, width, height);
        // Only the first bitmap feeds the particles, configured with setCount(8) and
        // setRandom(true); an empty list throws in subList.
        particles = new ParticleConfig(ParticleType.HOVER, bitmapList.subList(0, 1))
                .setCount(8).setRange(3, 40).setRandom(true).setSize(5f, 3f)
                .build();
        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        particles.onDestroy();
    }
}

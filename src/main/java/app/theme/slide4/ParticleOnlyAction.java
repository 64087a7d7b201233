/*
 * Builds a slide with no extra panel: the inherited stay and enter animations act on the photo
 * while a fixed-coordinate particle effect plays at six points. init must run before drawWiget or
 * onDestroy, since it is the only place the particle effect is created and started.
 */
package app.theme.slide4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

public class ParticleOnlyAction extends ThemeAction2  {
    private ParticleEffect particles;

    public ParticleOnlyAction(int duration, boolean isHorizontal, int px, int py) {
        super(duration, 1200, 2500, 1200, true);

        this.stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).noZAxis(true).build();

        isNoZaxis = isHorizontal;
    }

    @Override
    public void drawWiget() {
        particles.draw();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List bitmap, int px, int py) {
        super.init(currentBitmap, nextBitmap, bitmap, px, py);

        // Four corner points at x ±0.8, y ±0.9 use timeline 320, and two centre points at x 0, y
        // ±0.7 use 400, listed in matching order.
        float[][] locations = {{-0.8f, -0.9f}, {-0.8f,0.9f},{0, 0.7f},{0,-0.7f},{0.8f, -0.9f}, {0.8f,0.9f}};
        int[] timelines = {320,320,400,400,320,320};

        // subList(0, 1) passes only the first bitmap, so an empty list throws
        // IndexOutOfBoundsException here.
        particles = (ParticleEffect) new ParticleConfig(ParticleType.FIX_COORD, bitmap.subList(0, 1)).timelines( timelines).locations( locations).build();

        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        particles.onDestroy();
    }
}

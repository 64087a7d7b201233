/*
 * Shows the first bitmap as a single fixed-coordinate particle over the base ThemeAction2
 * animation, and the action leaves through an eased 1.2 scale. The particle system exists only
 * after init, so drawWiget and onDestroy check it for null first.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class FixCoordParticleAction extends ThemeAction2 {
    private ParticleSystem particles;

    public FixCoordParticleAction(int frame, boolean isNoZaxis, int width, int height) {
        super(frame, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1f, 0.2f, 1f);
        outAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f)
                .setEasing(true)
                .build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.f);
    }


    @Override
    public void drawWiget() {
        if (particles != null) {
            particles.draw();
        }
    }

    @Override
    public void init(Bitmap nextBitmap, Bitmap currentBitmap, List<Bitmap> bitmapList, int width, int height) {
        super.init(nextBitmap, currentBitmap, bitmapList, width, height);
        // This local pos shadows the inherited float[] pos field, so the field is left unchanged.
        // The one coordinate (0.0, 0.8) pairs with the one bitmap and the one 360 rotation.
        float[][] pos = {
                {0.0f, 0.8f},
        };
        // subList(0, 1) throws IndexOutOfBoundsException on an empty list.
        particles = new ParticleConfig(ParticleType.FIX_COORD, bitmapList.subList(0, 1))
                .setRotations(new int[]{360})
                .setCoords(pos)
                .build();
        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (particles != null) {
            particles.onDestroy();
        }
    }
}

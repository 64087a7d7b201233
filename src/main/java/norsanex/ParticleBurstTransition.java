/*
 * Plays a particle transition over base ThemeAction2 timing with fixed enter, stay and leave
 * spans. init builds a particle system that emits from six fixed points using the first bitmap,
 * then starts it. drawWiget and onDestroy both dereference that system, so init has to run before
 * either of them.
 */
package norsanex;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleBuilder;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import app.ixtefen.StayAction;

import java.util.List;

public class ParticleBurstTransition extends ThemeAction2 {
    private ParticleSystem particleSystem;

    public ParticleBurstTransition(int durationByMillisecond, boolean isNoZaxis, int windowWidth, int windowHeight) {
        super(durationByMillisecond, 1200, 2500, 1200);

        //设置停顿动画为左右晃动
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);

        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        particleSystem.draw();
    }

    @Override
    public void init(Bitmap bg, Bitmap blur, List buffers, int screenWidth, int screenHeight) {
        super.init(bg, blur, buffers, screenWidth, screenHeight);

        // Two columns of three emitters, at x = -0.85 and x = 0.85, each with y at -0.85, 0 and
        // 0.85.
        float[][] points = {
                {-0.85f, -0.85f},
                {-0.85f, 0f},
                {0.85f, -0.85f},
                {-0.85f, 0.85f},
                {0.85f, 0f},
                {0.85f, 0.85f},
        };
        // One emission time per point, so the array length follows points.length; each entry is
        // 360.
        int[] times = new int[points.length];
        for (int i = 0; i < times.length; i++) {
            times[i] = 360;
        }

        particleSystem = new ParticleBuilder(ParticleType.FIX_COORD, buffers.subList(0, 1))
                .setEmission(10, times)
                .setPositions(points)
                .build();
        particleSystem.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        particleSystem.onDestroy();
    }
}

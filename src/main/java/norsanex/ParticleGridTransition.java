/*
 * Plays a particle transition on top of the base ThemeAction2 timing. init builds a
 * fixed-coordinate particle system from the first bitmap and six emission points, starts it, and
 * drawWiget then renders it on each draw. The system exists only after init, so calling drawWiget
 * or onDestroy before init dereferences null.
 */
package norsanex;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleBuilder;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 上下两排固定位置喷发粒子的转场，这里面写的都是固定帧数，根据实际情况修改
 */
public class ParticleGridTransition extends ThemeAction2 {
    private ParticleSystem particleSystem;

    public ParticleGridTransition(int durationByMillisecond, boolean isNoZaxis, int windowWidth, int windowHeight) {
        super(durationByMillisecond, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        particleSystem.draw(); //粒子渲染
    }

    @Override
    public void init(Bitmap background, Bitmap blur, List bitmaps, int screenWidth, int screenHeight) {
        super.init(background, blur, bitmaps, screenWidth, screenHeight);

        // Two rows of three emitters, at y = -0.85 and y = 0.85, each with x at -0.85, 0 and 0.85.
        float[][] points = {
                {-0.85f, -0.85f},
                {0f, -0.85f},
                {0.85f, -0.85f},
                {-0.85f, 0.85f},
                {0f, 0.85f},
                {0.85f, 0.85f},
        };
        int[] times = new int[points.length];
        for (int i = 0; i < times.length; i++) {
            times[i] = 360;
        }

        // subList(0, 1) passes only the first bitmap and throws IndexOutOfBoundsException on an
        // empty list. Among the particle transitions, only this one sets setShining(false).
        particleSystem = new ParticleBuilder(ParticleType.FIX_COORD, bitmaps.subList(0, 1))
                .setEmission(10, times)
                .setPositions(points) //喷发点的x,y坐标
                .setShining(false)
                .build();
        particleSystem.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        particleSystem.onDestroy();
    }
}

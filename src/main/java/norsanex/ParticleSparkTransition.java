/*
 * Emits particles from two fixed points over base ThemeAction2 timing that uses the five-argument
 * constructor, its own stay action and a scaled enter animation. init builds the particle system
 * from the first bitmap and starts it. drawWiget and onDestroy both use that system, so init must
 * run first.
 */
package norsanex;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleBuilder;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 两个固定位置喷发粒子的转场，这里面写的都是固定帧数，根据实际情况修改
 */
public class ParticleSparkTransition extends ThemeAction2 {
    private ParticleSystem particleSystem;

    public ParticleSparkTransition(int durationByMillisecond, boolean isNoZaxis, int windowWidth, int windowHeight) {
        super(durationByMillisecond, 1200, 2500, 1200, true);
        //设置停顿动画为淡入淡出
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        // Replaces the inherited enterAnimation with a move action that scales by 1.2 on both axes
        // over 1200.
        enterAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f).setEnabled(true).build();
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        particleSystem.draw();
    }

    @Override
    public void init(Bitmap background, Bitmap blur, List bitmaps, int screenWidth, int screenHeight) {
        super.init(background, blur, bitmaps, screenWidth, screenHeight);

        // Two emitters at opposite corners, (-0.85, 0.85) and (0.85, -0.85).
        float[][] points = {
                {-0.85f, 0.85f},
                {0.85f, -0.85f}
        };

        // Each point gets 500 rather than the 360 used by the six-point transitions, and
        // setEmission below takes 20 as its first argument instead of 10.
        int[] times = new int[points.length];
        for (int i = 0; i < times.length; i++) {
            times[i] = 500;
        }

        particleSystem = new ParticleBuilder(ParticleType.FIX_COORD, bitmaps.subList(0, 1))
                .setEmission(20, times)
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

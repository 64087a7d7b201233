/*
 * Animates two child pages and a particle group inside an outer frame that rotates in, springs
 * while staying and spins out. During the stay phase the right page's eight vertex values are
 * pushed out and pulled back in alternating windows, which makes a wave. init captures the right
 * page's starting vertices and derives the per-step deltas that drawWiget applies. It uses the
 * pages made in initWidget, so the order is initWidget, init, then drawing.
 */
package app.theme.effects4;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/*
停留阶段右侧页面的顶点来回推进三次，形成波动效果
 */
public class RotatingPageWave extends ActionFrame {

    private ActionFrame leftPage, rightPage;
    private float[] wavePoints = new float[8]; // 右侧页面当前的 8 个顶点坐标
    /**
     * Multiplies before dividing in integer arithmetic: at 30 frames per second this is 30 * 500 /
     * 1000 = 15 frames, and at 25 the result 12.5 truncates to 12.
     */
    private int waveStep = AppConfig.FRAME_RATE * 500 / 1000; // 波浪往一个方向推进的帧数
    private float[] waveDeltas = new float[8]; // 每帧的顶点变化量
    private ParticleRenderer photoGroup;
    public RotatingPageWave(int seed, int enterMs, int stayMs) {
        super(seed, 1200, 1800, 1200);
        // enterMs and stayMs reach only the stay action and the out action's timing; the frame's
        // own lengths stay fixed at 1200, 1800, 1200.
        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, enterMs, stayMs);
        enterAction = new MoveActionBuilder(1200).translate(2, 0, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).build();
        outAction = new MoveActionBuilder(1200).translate(0, 0, -2, 2).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).setTiming(enterMs, stayMs).build();
        // Created here rather than in initWidget, so the group already exists when init hands it
        // textures.
        photoGroup = new ParticleRenderer();
    }

    private void advanceWave() { // 波浪往前推进
        for (int i = 0; i < wavePoints.length; i++) {
            wavePoints[i] += waveDeltas[i];
        }
    }

    private void retreatWave() {
        for (int i = 0; i < wavePoints.length; i++) {
            wavePoints[i] -= waveDeltas[i];
        }
    }

    /**
     * Offsets each value by 0.02 in the sign pattern -, +, -, -, +, +, +, -, and spreads that
     * offset over waveStep steps; with waveStep 15 each step moves 0.02 / 15 ≈ 0.00133, so a full
     * window adds exactly the 0.02.
     */
    private float[] computeDeltas(float[] waveStartPoints) {
        float[] deltas = new float[8];
        float[] waveEndPoints = {
                waveStartPoints[0] - 0.02f, waveStartPoints[1] + 0.02f,
                waveStartPoints[2] - 0.02f, waveStartPoints[3] - 0.02f,
                waveStartPoints[4] + 0.02f, waveStartPoints[5] + 0.02f,
                waveStartPoints[6] + 0.02f, waveStartPoints[7] - 0.02f
        };
        for (int i = 0; i < 8; i++) {
            deltas[i] = (waveEndPoints[i] - waveStartPoints[i]) / waveStep;
        }
        return deltas;
    }

    @Override
    public void drawWiget() {
        // Six windows of waveStep frames alternate advance and retreat. Each pair adds and then
        // removes the full offset, returning the vertices to their start apart from float
        // rounding. After the sixth window nothing changes. Every call applies one step, whatever
        // the frame gap.
        if (getStatus() == ActionStatus.STAY) {
            if (currentFrame < stayStartFrame + waveStep) advanceWave();
            else if (currentFrame < stayStartFrame + waveStep * 2) retreatWave();
            else if (currentFrame < stayStartFrame + waveStep * 3) advanceWave();
            else if (currentFrame < stayStartFrame + waveStep * 4) retreatWave();
            else if (currentFrame < stayStartFrame + waveStep * 5) advanceWave();
            else if (currentFrame < stayStartFrame + waveStep * 6) retreatWave();

            // The vertices are pushed on every stay-phase call, even after the wave windows end.
            rightPage.setVertex(wavePoints);
        }
        leftPage.drawFrame();
        rightPage.drawFrame();
        photoGroup.draw();
    }


    @Override
    public void init(Bitmap bitmap, Bitmap bitmapBlur, List<Bitmap> list, int surfaceWidth, int surfaceHeight) {
        super.init(bitmap, bitmapBlur, list, surfaceWidth, surfaceHeight);

        // A square surface falls into the 4.0 case here but into the 0.8 case below, because that
        // test uses <=.
        float particleXZ = (surfaceWidth < surfaceHeight) ? 3.0f : 4.0f;
        leftPage.init(list.get(0), surfaceWidth, surfaceHeight);
        leftPage.adjustScaling(surfaceWidth, surfaceHeight, list.get(0).getWidth(), list.get(0).getHeight(), -0.5f, 0.35f, particleXZ, particleXZ);

        particleXZ = (surfaceWidth < surfaceHeight) ? 3.0f : 4.0f;
        float particleY = surfaceWidth <= surfaceHeight ? 0.8f : 0.7f;
        rightPage.init(list.get(1), surfaceWidth, surfaceHeight);
        // The returned vertices become the wave's starting point, and the deltas are derived from
        // them at once, so changing this placement also changes the wave path.
        wavePoints = rightPage.adjustScaling(surfaceWidth, surfaceHeight, list.get(1).getWidth(), list.get(1).getHeight(), 0.7f, particleY, particleXZ, particleXZ);
        waveDeltas = computeDeltas(wavePoints);
        // subList(2, 5) covers indices 2, 3 and 4, so the list needs at least five bitmaps.
        photoGroup.setTextures(list.subList(2, 5));
    }

    @Override
    public void initWidget() {
        leftPage = new ActionFrame(seed, 1200, 0, 1200, true);
        leftPage.setEnterAnimation(new MoveActionBuilder(1200).translate(-1.0f, 0, 0, 0).setWidgetMode(true).setZView(0.0f).build());
        leftPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setWidgetMode(true).setZView(0.0f).build());
        leftPage.setZView(0);
        rightPage = new ActionFrame(seed, 1200, 0, 1200, true);
        rightPage.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1.0f, 0, 0).setWidgetMode(true).setZView(0.0f).build());
        rightPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setWidgetMode(true).setZView(0.0f).build());
        rightPage.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPage.onDestroy();
        rightPage.onDestroy();
        photoGroup.onDestroy();
    }
}

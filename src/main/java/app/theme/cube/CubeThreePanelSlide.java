/*
 * Builds an animated scene with three images. The parent frame enters diagonally while spinning 0
 * to 370 degrees on Z, holds a 10 degree Z tilt, then moves out while turning 0 to 180 degrees on
 * X_ANXIS_RE. The first panel slides in from the top after a 1200 ms delay, and the other two fade
 * in by alpha at positions taken from the inherited cube array. initWidget must run before init,
 * which reads images 0 to 2 from imgs, and drawWiget draws the two faded panels before the sliding
 * one.
 */
package app.theme.cube;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class CubeThreePanelSlide extends ActionFrame {


    private ActionFrame thirdPanel;
    private ActionFrame secondPanel;
    private ActionFrame firstPanel;

    public CubeThreePanelSlide(int duration, int w, int h) {
        super(duration, 1200, 3000, 1200);

        // The enter ends at 370 degrees, which is 10 modulo 360 and so matches the stay's constant
        // tilt.
        enterAction = new MoveActionBuilder(1200)
                .setTranslation(2, -2, 0, 0)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 370)
                .setScreenSize(w, h).build();

        stayAction = new MoveActionBuilder(3000)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 10, 10)
                .setScreenSize(w, h).build();

        outAction = new MoveActionBuilder(1200)
                .setTranslation(0, 0, 0, 2)
                .setRotation(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 180).build();
    }

    @Override
    public void initWidget() {
        // The first panel's 2400 ms enter time matches its enter builder, which also delays the
        // movement by 1200 ms.
        firstPanel = new ActionFrame(toScreenWidth, 2400, 2500, 1200, true);
        firstPanel.setZView(0);
        firstPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(2400)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, -1, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)
                .setDelay(1200)));
        firstPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 0, 0, -1).build());

        // The second and third panels use identical timing: a 1500 ms enter delayed by 1000 ms
        // that fades alpha from 0 to 1, then a 1200 ms fade from 1 to 0.
        secondPanel = new ActionFrame(toScreenWidth, 1500, 2500, 1200);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1500)
                .setDelay(1000).setAlpha(0, 1).build());
        secondPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setAlpha(1, 0).build());

        thirdPanel = new ActionFrame(toScreenWidth, 1500, 2500, 1200);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1500)
                .setDelay(1000).setAlpha(0, 1).build());
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setAlpha(1, 0).build());
    }

    @Override
    public void drawWiget() {
        // Panels are drawn third, second, then first, so the sliding panel is drawn last.
        thirdPanel.drawFrame();
        secondPanel.drawFrame();
        firstPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap1, List<Bitmap> imgs, int w, int h) {
        super.init(bitmap, bitmap1, imgs, w, h);
        float x, y, scaling;
        // The first panel uses scaling 4, or 3 in landscape, with x fixed at 0.5 and y running
        // from -0.8 in portrait to -0.65 in landscape.
        if (w < h) {   // 竖屏
            scaling = 4f;
        } else if (w == h) { // 等宽
            scaling = 4f;
        } else {  // 横屏
            scaling = 3;
        }
        if (w < h) {   // 竖屏
            y = -0.8f;
        } else if (w == h) { // 等宽
            y = -0.7f;
        } else {  // 横屏
            y = -0.65f;
        }
        firstPanel.init(imgs.get(0), w, h);
        firstPanel.adjustScaling(w, h,
                imgs.get(0).getWidth(), imgs.get(0).getHeight(),
                0.5f, y, scaling, scaling);

        if (w < h) {   // 竖屏
            scaling = 4f;
        } else if (w == h) { // 等宽
            scaling = 4f;
        } else {  // 横屏
            scaling = 4;
        }

        // The second panel sits at cube[2] plus 0.3, or plus 0.1 in landscape, with y taken from
        // cube[3]. The third panel mirrors it at cube[4] minus the same offset, with y taken from
        // cube[5]. Both read the inherited cube array after super.init has run.
        if (w < h) {   // 竖屏
            x = cube[2] + 0.3f;
        } else if (w == h) { // 等宽
            x = cube[2] + 0.3f;
        } else {  // 横屏
            x = cube[2] + 0.1f;
        }
        secondPanel.init(imgs.get(1), w, h);
        secondPanel.adjustScaling(w, h,
                imgs.get(1).getWidth(), imgs.get(1).getHeight(),
                x, cube[3], scaling, scaling);

        if (w < h) {   // 竖屏
            x = cube[4] - 0.3f;
        } else if (w == h) { // 等宽
            x = cube[4] - 0.3f;
        } else {  // 横屏
            x = cube[4] - 0.1f;
        }
        thirdPanel.init(imgs.get(2), w, h);
        thirdPanel.adjustScaling(w, h,
                imgs.get(2).getWidth(), imgs.get(2).getHeight(),
                x, cube[5], scaling, scaling);

    }

    @Override
    public void onDestroy() {
        // The parent is released before its three panels.
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
    }
}

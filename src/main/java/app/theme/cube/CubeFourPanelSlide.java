/*
 * Builds an animated scene in which the parent frame moves in vertically while spinning 0 to 370
 * degrees on Z, holds a constant 10 degree tilt, then slides out while turning on the Y_ANXIS_RE
 * axis. Three child panels move in and out along fixed directions, while a fourth panel fades in
 * and out by alpha. initWidget creates all four panels. init positions them per orientation using
 * images 0 to 3 from imgs, and it needs initWidget to have run first. drawWiget draws the faded
 * panel first, and onDestroy releases the parent and then each panel.
 */
package app.theme.cube;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class CubeFourPanelSlide extends ActionFrame {

    private ActionFrame fourthPanel;

    private ActionFrame thirdPanel;
    private ActionFrame secondPanel;
    private ActionFrame firstPanel;

    public CubeFourPanelSlide(int duration, int w, int h) {
        super(duration, 1200, 3000, 1200);

        // The stay holds rotation at 10 degrees; the enter's 370 equals 10 modulo 360, so the spin
        // ends at the held tilt.
        stayAction = new MoveActionBuilder(3000)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 10, 10)
                .setScreenSize(w, h).build();

        enterAction = new MoveActionBuilder(1200)
                .setTranslation(0, -2.5f, 0, 0)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 370)
                .setScreenSize(w, h).build();

        // Unlike the enter and stay actions, the out action sets no screen size.
        outAction = new MoveActionBuilder(1200)
                .setTranslation(0, 0, -2.5f, 0)
                .setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 10, 360).build();
    }

    @Override
    public void initWidget() {
        firstPanel = new ActionFrame(toScreenWidth, 1200, 2500, 1200, true);
        firstPanel.setZView(0);
        // The first panel enters and leaves along (-1,0), the second along (0,1) through an
        // EnterMoveAction with BOTTOM orientation, and the third along (1,0).
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(-1, 0, 0, 0).build());
        firstPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 0, -1, 0).build());

        secondPanel = new ActionFrame(toScreenWidth, 1200, 2500, 1200, true);
        secondPanel.setZView(0);
        secondPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 1, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        secondPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 0, 0, 1).build());

        thirdPanel = new ActionFrame(toScreenWidth, 1200, 2500, 1200, true);
        thirdPanel.setZView(0);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(1, 0, 0, 0).build());
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 0, 1, 0).build());

        // This panel has no fifth constructor argument and no Z view. Its enter lasts 1500 ms with
        // a 1000 ms delay and fades alpha from 0 to 1, and its out fades from 1 to 0 over 1200 ms.
        fourthPanel = new ActionFrame(toScreenWidth, 1500, 2500, 1200);
        fourthPanel.setEnterAnimation(new MoveActionBuilder(1500)
                .setDelay(1000).setAlpha(0, 1).build());
        fourthPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setAlpha(1, 0).build());
    }

    @Override
    public void drawWiget() {
        // The faded panel is drawn before the three sliding panels.
        fourthPanel.drawFrame();
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap1, List<Bitmap> imgs, int w, int h) {
        super.init(bitmap, bitmap1, imgs, w, h);
        float x, y, scaling;
        // Each block picks x, y and scaling by aspect: w < h is portrait, w == h is square,
        // anything else is landscape, and all three cases use scaling 4 here. Example: a 1920x1080
        // frame is landscape, so the first panel sits at (-0.65, -0.6).
        if (w < h) {   // 竖屏
            x = -0.65f;
            y = -0.7f;
            scaling = 4f;
        } else if (w == h) { // 等宽
            x = -0.75f;
            y = -0.65f;
            scaling = 4f;
        } else {  // 横屏
            x = -0.65f;
            y = -0.6f;
            scaling = 4;
        }
        firstPanel.init(imgs.get(0), w, h);
        firstPanel.adjustScaling(w, h,
                imgs.get(0).getWidth(), imgs.get(0).getHeight(),
                x, y, scaling, scaling);
        // The second and third panels share the same x values per orientation and differ in the
        // sign of y, so one sits above and one below.
        if (w < h) {   // 竖屏
            x = 0.7f;
            y = 0.9f;
            scaling = 4f;
        } else if (w == h) { // 等宽
            x = 0.8f;
            y = 0.8f;
            scaling = 4f;
        } else {  // 横屏
            x = 0.85f;
            y = 0.7f;
            scaling = 4;
        }

        secondPanel.init(imgs.get(1), w, h);
        secondPanel.adjustScaling(w, h,
                imgs.get(1).getWidth(), imgs.get(1).getHeight(),
                x, y, scaling, scaling);

        if (w < h) {   // 竖屏
            x = 0.7f;
            y = -0.8f;
            scaling = 4f;
        } else if (w == h) { // 等宽
            x = 0.8f;
            y = -0.8f;
            scaling = 4f;
        } else {  // 横屏
            x = 0.85f;
            y = -0.7f;
            scaling = 4;
        }

        thirdPanel.init(imgs.get(2), w, h);
        thirdPanel.adjustScaling(w, h,
                imgs.get(2).getWidth(), imgs.get(2).getHeight(),
                x, y, scaling, scaling);


       // The fourth panel's position comes from the inherited cube array, read after super.init
       // has run: x is cube[2] shifted by 0.2, and y is cube[3] unchanged.
       x = cube[2] + 0.2f;
        y = cube[3];
        if (w < h) {   // 竖屏
            scaling = 4f;
        } else if (w == h) { // 等宽
            scaling = 4f;
        } else {  // 横屏
            scaling = 4;
        }

        fourthPanel.init(imgs.get(3), w, h);
        fourthPanel.adjustScaling(w, h,
                imgs.get(3).getWidth(), imgs.get(3).getHeight(),
                x, y, scaling, scaling);

    }

    @Override
    public void onDestroy() {
        // The parent is released first, then each of the four panels.
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
        fourthPanel.onDestroy();
    }
}

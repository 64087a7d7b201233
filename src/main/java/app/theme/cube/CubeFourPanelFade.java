/*
 * Builds an animated scene that shows four images on separate child ActionFrame panels inside a
 * parent frame. The parent's own motion is set in the constructor: it enters with a 0 to 350
 * degree Z spin, holds a fixed -10 degree tilt for 3000 ms, then spins 0 to 360 degrees on its way
 * out. initWidget creates the four panels and their enter and out movements. init, which needs
 * initWidget to have run first and at least four images in imgs, places and scales each panel for
 * portrait, square or landscape output. drawWiget draws the panels each frame, and onDestroy
 * releases the parent and then every panel.
 */
package app.theme.cube;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class CubeFourPanelFade extends ActionFrame {

    /**
     * Each panel is null until initWidget assigns it, and init, drawWiget and onDestroy all
     * dereference the four fields.
     */
    private ActionFrame fourthPanel;
    private ActionFrame thirdPanel;
    private ActionFrame secondPanel;
    private ActionFrame firstPanel;

    public CubeFourPanelFade(int duration, int w, int h) {
        // The three timings after duration equal the durations given to the enter, stay and out
        // builders below: 1200, 3000 and 1200 ms.
        super(duration, 1200, 3000, 1200);

        stayAction = new MoveActionBuilder(3000)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS, -10, -10)
                .setScreenSize(w, h).build();

        // The enter spin ends at 350 degrees, which equals the stay's -10 modulo 360, so the hold
        // starts at the tilt the entrance ends on.
        enterAction = new MoveActionBuilder(1200)
                .setTranslation(2, 0, 0, 0)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 350)
                .setScreenSize(w, h).build();

        outAction = new MoveActionBuilder(1200)
                .setTranslation(0, 0, -2, 2)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setScreenSize(w, h).build();
    }

    @Override
    public void initWidget() {
        // Each panel gets enter, stay and out timings of 1200, 2500 and 1200 ms and a Z view of 0.
        // Its enter builder sets the first translation pair and its out builder the second pair.
        firstPanel = new ActionFrame(toScreenWidth, 1200, 2500, 1200, true);
        firstPanel.setZView(0);
        // Only this panel wraps its unbuilt builder in an EnterMoveAction with TOP orientation;
        // the other three pass an already built action.
        firstPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, -1, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)));
        firstPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 0, 0, -1).build());

        // The per-panel offsets are (0,-1) for the first, (-1,0) for the second, (1,0) for the
        // third and (0,1) for the fourth, so each panel leaves along the same axis and sign it
        // came in on.
        secondPanel = new ActionFrame(toScreenWidth, 1200, 2500, 1200, true);
        secondPanel.setZView(0);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(-1, 0, 0, 0).build());
        secondPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 0, -1, 0).build());

        thirdPanel = new ActionFrame(toScreenWidth, 1200, 2500, 1200, true);
        thirdPanel.setZView(0);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(1, 0, 0, 0).build());
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 0, 1, 0).build());

        fourthPanel = new ActionFrame(toScreenWidth, 1200, 2500, 1200, true);
        fourthPanel.setZView(0);
        fourthPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 1, 0, 0).build());
        fourthPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setZEnabled(true).setZ(0)
                .setTranslation(0, 0, 0, 1).build());
    }

    @Override
    public void drawWiget() {
        // Panels are drawn in a fixed order, first to fourth, and each one runs on its own
        // timings.
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
        fourthPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap1, List<Bitmap> imgs, int w, int h) {
        super.init(bitmap, bitmap1, imgs, w, h);
        float x, y, scaling;
        // Portrait and square place the first panel at y -0.85, landscape at -0.8, and x stays 0.
        // Example: a 1080x1920 frame has w < h, so y = -0.85 and scaling = 1.5.
        if (w < h) {   // 竖屏
            y = -0.85f;
        } else if (w == h) { // 等宽
            y = -0.85f;
        } else {  // 横屏
            y = -0.8f;
        }
        if (w < h) {   // 竖屏
            scaling = 1.5f;
        } else if (w == h) { // 等宽
            scaling = 2;
        } else {  // 横屏
            scaling = 2;
        }

        // Each panel is initialised with its own image before adjustScaling, which takes that
        // image's pixel size, the position x, y and the same factor for both axes. imgs.get throws
        // IndexOutOfBoundsException if fewer than four images are supplied.
        firstPanel.init(imgs.get(0), w, h);
        firstPanel.adjustScaling(w, h,
                imgs.get(0).getWidth(), imgs.get(0).getHeight(),
                0.0f, y, scaling, scaling);
        // The second and third panels both use scaling 4 in every orientation; only their
        // positions differ.
        if (w < h) {   // 竖屏
            scaling = 4f;
        } else if (w == h) { // 等宽
            scaling = 4f;
        } else {  // 横屏
            scaling = 4;
        }
        if (w < h) {   // 竖屏
            x = -0.55f;
            y = -0.7f;
        } else if (w == h) { // 等宽
            x = -0.55f;
            y = -0.65f;
        } else {  // 横屏
            x = -0.65f;
            y = -0.6f;
        }

        secondPanel.init(imgs.get(1), w, h);
        secondPanel.adjustScaling(w, h,
                imgs.get(1).getWidth(), imgs.get(1).getHeight(),
                x, y, scaling, scaling);
        // The third panel sits at the same height range as the second but on the positive x side,
        // with y between -0.8 and -0.7.
        if (w < h) {   // 竖屏
            x = 0.7f;
            y = -0.8f;
        } else if (w == h) { // 等宽
            x = 0.8f;
            y = -0.8f;
        } else {  // 横屏
            x = 0.85f;
            y = -0.7f;
        }
        thirdPanel.init(imgs.get(2), w, h);
        thirdPanel.adjustScaling(w, h,
                imgs.get(2).getWidth(), imgs.get(2).getHeight(),
                x, y, scaling, scaling);

        // The fourth panel sits at positive x and y, with scaling 2.5, or 3.5 in landscape.
        if (w < h) {   // 竖屏
            scaling = 2.5f;
        } else if (w == h) { // 等宽
            scaling = 2.5f;
        } else {  // 横屏
            scaling = 3.5f;
        }
        if (w < h) {   // 竖屏
            x = 0.5f;
            y = 0.8f;
        } else if (w == h) { // 等宽
            x = 0.6f;
            y = 0.8f;
        } else {  // 横屏
            x = 0.7f;
            y = 0.7f;
        }

        fourthPanel.init(imgs.get(3), w, h);
        fourthPanel.adjustScaling(w, h,
                imgs.get(3).getWidth(), imgs.get(3).getHeight(),
                x, y, scaling, scaling);
    }

    @Override
    public void onDestroy() {
        // The parent is released first, then each panel; if initWidget never ran, this throws a
        // NullPointerException.
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
        fourthPanel.onDestroy();
    }
}

/*
 * Builds a five-layer animated theme on ThemeAction2. The constructor sets the theme's own enter,
 * stay and out actions and the particle overlay, and initWidget creates the five ActionFrame
 * layers with their timings and enter animations. init then binds six bitmaps to the layers and
 * the overlay, sizing each layer for portrait, square or landscape views. drawWiget draws every
 * layer each frame and adds the overlay once the status is no longer ENTER. initWidget has to run
 * before init, drawWiget and onDestroy, because those dereference the layer fields only it
 * assigns.
 */
package app.theme5;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.particle.presets.ParticleFlowEffect;
import app.particle.presets.PointSpriteEffect;
import app.ixtefen.StayAction;

import java.util.List;

public class RotateFlipTheme extends ThemeAction2 {

    private ActionFrame frontLayer;
    private ActionFrame rightLayer;
    private ActionFrame leftLayer;
    private ActionFrame backLayer;
    private ActionFrame midLayer;
    /**
     * Made in the constructor, so unlike the layers it exists before initWidget; it receives
     * bitmap index 5 in init.
     */
    private PointSpriteEffect overlay;

    public RotateFlipTheme(int totalTime,boolean noZaxis) {
        super(totalTime, 1200, 3000,
                1200,noZaxis
        );
        // Replaces the inherited stay action; its 3000 matches the middle timing value passed to
        // super, and it starts from value 0.
        stayAction = new StayAction(3000, true, 2f, 0.1f, 1);
        stayAction.setStartValue(0);

        // The theme-level entrance combines a translate, a reversed Y-axis rotation from 270 to
        // 360 and a fade over 1200, the same length as the first and last timing values given to
        // super.
        enterAnimation = new MoveActionBuilder(1200).translate(1, 0
                , 0, 0).rotate(ROTATION.Y_ANXIS_RE, 270, 360).setFade(true).build();
        outAnimation = new MoveActionBuilder(1200).setFade(true).build();
        overlay = new PointSpriteEffect(new ParticleFlowEffect(0));
    }


    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        rightLayer.drawFrame();
        leftLayer.drawFrame();
        backLayer.drawFrame();
        midLayer.drawFrame();
        // The overlay is skipped while the status is ENTER, so particles appear only after the
        // entrance.
        if (getStatus() != ActionStatus.ENTER)
            overlay.draw();
    }

    @Override
    public void init(Bitmap cover, Bitmap logo, List<Bitmap> bitmapList, int viewWidth, int viewHeight) {
        // Superclass setup runs first; the gets below need bitmapList to hold at least six bitmaps
        // (indexes 0 to 5), or List.get throws IndexOutOfBoundsException.
        super.init(cover, logo, bitmapList, viewWidth, viewHeight);
        backLayer.init(bitmapList.get(0), viewWidth, viewHeight);
        // Four x,y pairs place the background image in a full-width band from y = -1 up to y =
        // -0.7, instead of scaling it like the other layers.
        backLayer.setVertex(
                new float[]{-1f, -0.7f, -1f, -1f, 1f, -0.7f, 1f, -1f}
        );
        // Portrait keeps the defaults, while square (width == height) and landscape (width >
        // height) get their own values: 1080x1920 gives midScale 1.5 and bottomY 0.9, 1080x1080
        // gives 1.5 and 0.85, and 1920x1080 gives 1.8 and 0.78.
        float midScale = 1.5f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                midScale = 1.5f;
            } else {
                midScale = 1.8f;
            }
        }
        float bottomY = 0.9f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                bottomY = 0.85f;
            } else {
                bottomY = 0.78f;
            }
        }
        midLayer.init(bitmapList.get(1), viewWidth, viewHeight);
        midLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(),
                0f, bottomY, midScale, midScale);
        // Only the scale depends on orientation here, 5 for portrait and 4 otherwise; frontY is
        // -0.7 in every branch.
        float frontScale = 5;
        float frontY = -0.7f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                frontScale = 4;
                frontY = -0.7f;
            } else {
                frontScale = 4;
                frontY = -0.7f;
            }
        }
        frontLayer.init(bitmapList.get(2), viewWidth, viewHeight);
        frontLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(),
                -0.85f, frontY, frontScale, frontScale);
        // ry stays -0.65 in all cases; rx goes from -0.65 (portrait) to -0.7 (square) and -0.75
        // (landscape), and the scale drops from 5 to 4.
        float rightScale = 5;
        float rx = -0.65f;
        float ry = -0.65f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                rightScale = 4;
                rx = -0.7f;

            } else {
                rightScale = 4;
                rx = -0.75f;
            }
        }

        rightLayer.init(bitmapList.get(3), viewWidth, viewHeight);
        rightLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(3).getWidth(), bitmapList.get(3).getHeight(),
                rx, ry, rightScale, rightScale);

        // Scale is 8 for portrait and 7 otherwise; ly is -0.68, -0.62 or -0.6 for portrait, square
        // and landscape, with x fixed at 0.8.
        float leftScale = 8;
        float ly = -0.68f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                leftScale = 7;
                ly = -0.62f;
            } else {
                leftScale = 7;
                ly = -0.6f;
            }
        }
        leftLayer.init(bitmapList.get(4), viewWidth, viewHeight);
        leftLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(4).getWidth(), bitmapList.get(4).getHeight(),
                0.8f, ly, leftScale, leftScale);

        overlay.setBitmap(bitmapList.get(5));
    }

    @Override
    public void initWidget() {
        // No enter animation is set on the back layer; it shares the theme's 1200/3000/1200 timing
        // values.
        backLayer = new ActionFrame(totalTime, 1200, 3000,
                1200,true
        );
        backLayer.setZView(-0.000f);
        midLayer = new ActionFrame(totalTime, 1200, 3000,
                1200,true
        );
        midLayer.setZView(-0.000f);
        midLayer.setEnterAnimation(new MoveActionBuilder(1200).
                setZ(-0f).setFade(true).translate(0, 1, 0, 0).build());
        // Front and right use 2200/2000/1200, which still sums to 5400 like 1200/3000/1200, and
        // wrap their movement in EnterMoveAction with delays of 1000 and 1500, so the right layer
        // starts 500 after the front.
        frontLayer = new ActionFrame(totalTime, 2200, 2000,
                1200,true
        );
        frontLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).
                setOrientation(ORIENTATION.TOP).setDelay(1000).translate(0, -1, 0, 0).setZ(-0f)));
        frontLayer.setZView(-0.000f);
        rightLayer = new ActionFrame(totalTime, 2200, 2000,
                1200,true
        );
        rightLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).
                setOrientation(ORIENTATION.TOP).setDelay(1500).translate(0, -1, 0, 0).setZ(-0f)));
        rightLayer.setZView(-0.000f);
        leftLayer = new ActionFrame(totalTime, 1200, 3000,
                1200,true);
        leftLayer.setEnterAnimation(new MoveActionBuilder(1200).
                setOrientation(ORIENTATION.TOP).setFade(true).translate(0, -1, 0, 0).setZ(-0f).build());
        leftLayer.setZView(-0.000f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The superclass is released first, then each layer and the overlay.
        backLayer.onDestroy();
        midLayer.onDestroy();
        frontLayer.onDestroy();
        rightLayer.onDestroy();
        leftLayer.onDestroy();
        overlay.onDestroy();
    }
}

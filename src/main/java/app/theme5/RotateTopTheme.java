/*
 * Sets up a five-layer theme on ThemeAction2 with the same structure as RotateFlipTheme, but with
 * the Z-axis flag always true and different placements and delays. The constructor installs the
 * theme's enter, stay and out actions and the overlay, and initWidget creates the layers and their
 * enter animations. init attaches bitmaps 0 to 5 and picks scales and offsets per orientation.
 * drawWiget renders the layers and, outside ENTER, the overlay. Because init, drawWiget and
 * onDestroy use the layer fields, initWidget must have been called first.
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

public class RotateTopTheme extends ThemeAction2 {

    private ActionFrame frontLayer;
    private ActionFrame rightLayer;
    private ActionFrame leftLayer;
    private ActionFrame backLayer;
    private ActionFrame midLayer;
    private PointSpriteEffect overlay;

    /**
     * Passes true as the last super argument unconditionally, so callers cannot choose that flag
     * as they can with RotateFlipTheme.
     */
    public RotateTopTheme(int totalTime) {
        super(totalTime, 1200, 3000,
                1200, true
        );
        // Overrides the inherited stay action with a 3000-long StayAction starting at 0, matching
        // the 3000 middle value given to super.
        stayAction = new StayAction(3000, true, 2f, 0.1f, 1);
        stayAction.setStartValue(0);

        // The entrance joins a translate, a reversed Y-axis rotation from 270 to 360 and a fade,
        // all over 1200.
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
        // Particles are drawn only after the theme leaves ENTER status.
        if (getStatus() != ActionStatus.ENTER)
            overlay.draw();
    }

    @Override
    public void init(Bitmap cover, Bitmap logo, List<Bitmap> bitmapList, int viewWidth, int viewHeight) {
        // After superclass setup, indexes 0 to 5 are read, so fewer than six bitmaps makes
        // List.get throw.
        super.init(cover, logo, bitmapList, viewWidth, viewHeight);
        backLayer.init(bitmapList.get(0), viewWidth, viewHeight);
        // The pairs (-1,-0.7), (-1,-1), (1,-0.7), (1,-1) pin the background to a full-width band
        // along the bottom, between y = -1 and -0.7.
        backLayer.setVertex(
                new float[]{-1f, -0.7f, -1f, -1f, 1f, -0.7f, 1f, -1f}
        );
        // For example 1080x1920 keeps midScale 1.5 and bottomY 0.9, 1080x1080 gives 1.5 and 0.85,
        // and 1920x1080 gives 1.8 and 0.78.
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
        // Front layer: scale 8 at y -0.88 for portrait, scale 7 at y -0.85 for square and
        // landscape alike, with x fixed at -0.8.
        float frontScale = 8;
        float frontY = -0.88f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                frontScale = 7;
                frontY = -0.85f;
            } else {
                frontScale = 7;
                frontY = -0.85f;
            }
        }
        frontLayer.init(bitmapList.get(2), viewWidth, viewHeight);
        frontLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(),
                -0.8f, frontY, frontScale, frontScale);
        // The right layer sits at positive x here: 0.65, 0.7 or 0.77 for portrait, square and
        // landscape, with y -0.7, -0.7 or -0.65 and scale 5, 4, 4.
        float rightScale = 5;
        float rx = 0.65f;
        float ry = -0.7f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                rightScale = 4;
                rx = 0.7f;
                ry = -0.7f;
            } else {
                rightScale = 4;
                rx = 0.77f;
                ry = -0.65f;
            }
        }

        rightLayer.init(bitmapList.get(3), viewWidth, viewHeight);
        rightLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(3).getWidth(), bitmapList.get(3).getHeight(),
                rx, ry, rightScale, rightScale);

        // Scale 5 for portrait and 4 otherwise; ly is -0.65 except landscape at -0.6, and x stays
        // 0.85.
        float leftScale = 5;
        float ly = -0.65f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                leftScale = 4;
                ly = -0.65f;
            } else {
                leftScale = 4;
                ly = -0.6f;
            }
        }
        leftLayer.init(bitmapList.get(4), viewWidth, viewHeight);
        leftLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(4).getWidth(), bitmapList.get(4).getHeight(),
                0.85f, ly, leftScale, leftScale);

        overlay.setBitmap(bitmapList.get(5));
    }

    @Override
    public void initWidget() {
        backLayer = new ActionFrame(totalTime, 1200, 3000,
                1200, true
        );
        backLayer.setZView(-0.000f);
        midLayer = new ActionFrame(totalTime, 1200, 3000,
                1200, true
        );
        midLayer.setZView(-0.000f);
        midLayer.setEnterAnimation(new MoveActionBuilder(1200).setZ(-0f).setFade(true).translate(0, 1, 0, 0).build());
        // Front uses the plain 1200/3000/1200 timing and an undelayed enter animation, while right
        // and left below use 2200/2000/1200 and EnterMoveAction with delays of 500 and 1000.
        frontLayer = new ActionFrame(totalTime, 1200, 3000,
                1200, true
        );
        frontLayer.setEnterAnimation(new MoveActionBuilder(1200).setOrientation(ORIENTATION.TOP).setFade(true).translate(0, -1, 0, 0).setZ(-0f).build());
        frontLayer.setZView(-0.000f);
        rightLayer = new ActionFrame(totalTime, 2200, 2000,
                1200, true
        );
        rightLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(ORIENTATION.TOP).setFade(true).setDelay(500).translate(0, -1, 0, 0).setZ(-0f)));
        rightLayer.setZView(-0.000f);
        leftLayer = new ActionFrame(totalTime, 2200, 2000,
                1200, true
        );
        leftLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(ORIENTATION.TOP).setFade(true).setDelay(1000).translate(0, -1, 0, 0).setZ(-0f)));
        leftLayer.setZView(-0.000f);
    }

    @Override
    public void onDestroy() {
        // The superclass is released first, then every layer and the overlay.
        super.onDestroy();
        backLayer.onDestroy();
        midLayer.onDestroy();
        frontLayer.onDestroy();
        rightLayer.onDestroy();
        leftLayer.onDestroy();
        overlay.onDestroy();
    }
}

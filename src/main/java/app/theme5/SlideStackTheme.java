/*
 * Builds a five-layer theme on ThemeAction2 where three picture layers move through stay actions
 * lasting totalTime rather than enter animations. The constructor sets the theme-level actions and
 * a ParticleFlowEffect(1) overlay. initWidget creates the layers with staggered first timing
 * values, and init binds bitmaps 0 to 5 and sizes the layers per orientation. drawWiget draws the
 * layers and, outside ENTER, the overlay; initWidget must run before init, drawWiget or onDestroy.
 */
package app.theme5;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.particle.presets.ParticleFlowEffect;
import app.particle.presets.PointSpriteEffect;
import app.ixtefen.StayAction;

import java.util.List;

public class SlideStackTheme extends ThemeAction2 {

    private ActionFrame frontLayer;
    private ActionFrame rightLayer;
    private ActionFrame leftLayer;
    private ActionFrame backLayer;
    private ActionFrame midLayer;
    private PointSpriteEffect overlay;

    public SlideStackTheme(int totalTime) {
        // Uses the four-argument super constructor, then sets the inherited isNoZaxis field to
        // true directly.
        super(totalTime, 1200, 3000,
                1200
        );
        stayAction = new StayAction(3000, true, 2f, 0.1f, 1);
        stayAction.setStartValue(0);

        // The entrance is a Y-axis rotation from 270 to 360 with a fade and no translate.
        enterAnimation = new MoveActionBuilder(1200).rotate(ROTATION.Y_ANXIS, 270, 360).setFade(true).build();
        isNoZaxis = true;
        outAnimation = new MoveActionBuilder(1200).setFade(true).build();
        overlay = new PointSpriteEffect(new ParticleFlowEffect(1));
    }


    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        rightLayer.drawFrame();
        leftLayer.drawFrame();
        midLayer.drawFrame();
        // Mid is drawn before back here, the reverse of the order in RotateFlipTheme and
        // RotateTopTheme.
        backLayer.drawFrame();
        if (getStatus() != ActionStatus.ENTER)
            overlay.draw();
    }

    @Override
    public void init(Bitmap cover, Bitmap logo, List<Bitmap> bitmapList, int viewWidth, int viewHeight) {
        // Indexes 0 to 5 are read below, so bitmapList needs at least six entries.
        super.init(cover, logo, bitmapList, viewWidth, viewHeight);
        backLayer.init(bitmapList.get(0), viewWidth, viewHeight);
        // Pairs (-1,1), (-1,0.7), (1,1), (1,0.7) make a full-width band along the top edge,
        // between y = 0.7 and 1.
        backLayer.setVertex(
                new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f}
        );
        // midScale is 4 in every case; only bottomY moves, 0.75 for portrait, 0.78 for square and
        // 0.7 for landscape.
        float midScale = 4;
        float bottomY = 0.75f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                midScale = 4;
                bottomY = 0.78f;
            } else {
                midScale = 4;
                bottomY = 0.7f;
            }
        }
        midLayer.init(bitmapList.get(1), viewWidth, viewHeight);
        midLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(),
                0f, bottomY, midScale, midScale);
        // Each of the three stacked layers starts at y = -1.4 whatever the orientation; only the
        // scale changes, 7 for portrait, 5 for square and 4 for landscape.
        float leftScale = 7;
        float ly = -1.4f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                leftScale = 5;
                ly = -1.4f;
            } else {
                leftScale = 4;
                ly = -1.4f;
            }
        }
        // Bitmap order differs from the other themes in this package: left takes index 2, front 3
        // and right 4.
        leftLayer.init(bitmapList.get(2), viewWidth, viewHeight);
        leftLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(),
                -0.7f, ly, leftScale, leftScale);
        float frontScale = 7;
        float fy = -1.4f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                frontScale = 5;
                fy = -1.4f;
            } else {
                frontScale = 4;
                fy = -1.4f;
            }
        }
        frontLayer.init(bitmapList.get(3), viewWidth, viewHeight);
        frontLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(3).getWidth(), bitmapList.get(3).getHeight(),
                -0.6f, fy, frontScale, frontScale);

        float rightScale = 7;
        float ry = -1.4f;
        if (viewWidth >= viewHeight) {
            if (viewWidth == viewHeight) {
                rightScale = 5;
                ry = -1.4f;
            } else {
                rightScale = 4;
                ry = -1.4f;
            }
        }
        rightLayer.init(bitmapList.get(4), viewWidth, viewHeight);
        rightLayer.adjustScaling(viewWidth, viewHeight,
                bitmapList.get(4).getWidth(), bitmapList.get(4).getHeight(),
                0.7f, ry, rightScale, rightScale);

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
        // The first timing values 500, 1000 and 1500 for left, front and right stagger the three
        // layers 500 apart, while each gets the same stay movement.
        leftLayer = new ActionFrame(totalTime, 500, 2000,
                1200, true
        );
        // The stay action is given totalTime as its length rather than the 2000 passed to the
        // frame, and fades while translating with 2.5 and -1.5.
        leftLayer.setStayAction(new MoveActionBuilder(totalTime).setZ(0).setFade(true).translate(0, 2.5f, 0, -1.5f).build());
        leftLayer.setZView(-0.000f);

        frontLayer = new ActionFrame(totalTime, 1000, 2000,
                1200, true
        );
        frontLayer.setStayAction(new MoveActionBuilder(totalTime).setZ(0).setFade(true).translate(0, 2.5f, 0, -1.5f).build());
        frontLayer.setZView(-0.000f);
        rightLayer = new ActionFrame(totalTime, 1500, 2000,
                1200, true
        );
        rightLayer.setStayAction(new MoveActionBuilder(totalTime).setZ(0).setFade(true).translate(0, 2.5f, 0, -1.5f).build());
        rightLayer.setZView(-0.000f);
    }

    @Override
    public void onDestroy() {
        // Superclass first, then each layer and the overlay are released.
        super.onDestroy();
        backLayer.onDestroy();
        midLayer.onDestroy();
        leftLayer.onDestroy();
        frontLayer.onDestroy();
        rightLayer.onDestroy();
        overlay.onDestroy();
    }
}

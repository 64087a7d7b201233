/*
 * Composes three image layers and a particle overlay into one animated scene. The constructor
 * builds all three layers with their enter and exit motions. init binds the bitmaps and sizes each
 * layer for the screen's orientation. drawLast renders the three layers, drawWiget adds sparks
 * once the enter phase is over, and onDestroy releases everything.
 */
package app.travel.action;

import android.graphics.Bitmap;

import app.particle.presets.ParticleFlowEffect;
import app.particle.presets.PointSpriteEffect;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 往Z轴进入动画组合
 */
public class MultiLayerZoomAction extends ThemeAction2 {

    private ActionFrame firstLayer, secondLayer, thirdLayer;
    private PointSpriteEffect sparkEffect;

    public MultiLayerZoomAction(int duration, boolean isNoZaxis, int screenWidth,
                                int screenHeight) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1f, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).setEnabled(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        firstLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        // Grows from 0.01 to full size around the center set on the next line. That center is
        // fixed before the screen size is known, so it is the same for every orientation.
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1f).setEnabled(true).setOffset(0).build());
        firstLayer.getEnterAnimation().setCenter(true, -0.85f, -0.8f);
        firstLayer.setOutAnimation(new MoveActionBuilder(1200).setOffset(0f).setEnabled(true).fade(1f, 0f).build());
        firstLayer.setZView(0);

        secondLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1f).setEnabled(true).setOffset(0).build());
        secondLayer.getEnterAnimation().setCenter(true, -0.6f, -0.9f);
        secondLayer.setOutAnimation(new MoveActionBuilder(1200).setOffset(0f).setEnabled(true).fade(1f, 0f).build());
        secondLayer.setZView(0);

        // Unlike the other two layers, this one is built without the trailing true argument. It
        // slides in from the bottom after a delay of 800, so it starts after the two zooming
        // layers have begun.
        thirdLayer = new ActionFrame(duration, 1200, 2500, 1200);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setOffset(0f)
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM).translate(0, 2, 0, 0).setDelay(800).build());
        // Leaves through the same translate call as its entry, with the 2 moved from the second
        // slot to the last.
        thirdLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 2).build());

        // 动画分类  粒子
        sparkEffect = new PointSpriteEffect(new ParticleFlowEffect(1));
    }

    @Override
    public void drawLast() {
        // Layers are drawn first to third, so changing this order changes which one is rendered
        // last.
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
    }

    @Override
    public void drawWiget() {
        if (getStatus() != ActionStatus.ENTER && sparkEffect != null) {
            sparkEffect.draw();
        }
    }

    @Override
    public float[] getPos() {
        // Returns the inherited cube array itself rather than a copy, so callers share it with the
        // base class.
        return cube;
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);

        // The first two layers both use bitmap 0, the third uses 1 and the sparks use 2, so
        // bitmaps needs at least three entries.
        firstLayer.init((Bitmap) bitmaps.get(0), width, height);
        // fScale is 8 for every screen shape, and only the position varies. On a 1920x1080
        // landscape screen fX and fY stay at -0.7. Portrait gives -0.85 and -0.8, and square gives
        // -0.85 and -0.7.
        float fScale = 8f;
        if (width < height) {
            fScale = 8f;
        } else if (width == height) {
            fScale = 8f;
        }
        float fX = -0.7f;
        if (width < height) {
            fX = -0.85f;
        } else if (width == height) {
            fX = -0.85f;
        }
        float fY = -0.7f;
        if (width < height) {
            fY = -0.8f;
        } else if (width == height) {
            fY = -0.7f;
        }
        firstLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), fX, fY, fScale, fScale);

        // The second layer reuses bitmap 0 at a smaller scale of 6 and a fixed x of -0.5. Only its
        // y changes: -0.9 on portrait and -0.8 otherwise.
        secondLayer.init((Bitmap) bitmaps.get(0), width, height);
        float sScale = 6f;
        if (width < height) {
            sScale = 6f;
        } else if (width == height) {
            sScale = 6f;
        }
        float sY = -0.8f;
        if (width < height) {
            sY = -0.9f;
        } else if (width == height) {
            sY = -0.8f;
        }
        secondLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), -0.5f, sY, sScale, sScale);

        thirdLayer.init((Bitmap) bitmaps.get(1), width, height);
        // Landscape keeps scale 2 and y 0.8. Portrait uses 1.5 and 0.9, and square uses 1.5 and
        // 0.85.
        float bScale = 2f;
        if (width < height) {
            bScale = 1.5f;
        } else if (width == height) {
            bScale = 1.5f;
        }
        float thirdY = 0.8f;
        if (width < height) {
            thirdY = 0.9f;
        } else if (width == height) {
            thirdY = 0.85f;
        }
        thirdLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(),
                ((Bitmap) bitmaps.get(1)).getHeight(), 0f, thirdY, bScale, bScale);

        // 动画分类  粒子
        if (sparkEffect != null) {
            sparkEffect.setBitmap((Bitmap) bitmaps.get(2));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        sparkEffect.onDestroy();
    }

}

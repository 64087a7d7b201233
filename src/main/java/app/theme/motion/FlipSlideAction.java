/*
 * Composes an animated frame from two child ActionFrames and a particle overlay. The constructor
 * sets the outer frame's enter and exit motion and depth; initWidget builds the two layers with
 * their own motions; init sizes each layer from the first two bitmaps in blocks and gives the
 * third to the overlay. drawWiget draws both layers and, only while the frame is in STAY status,
 * the particles. initWidget has to run before init, which dereferences both layers, and blocks
 * needs at least three bitmaps.
 */
package app.theme.motion;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.DepthAnimator;

import java.util.List;

public class FlipSlideAction extends ActionFrame {
    private ParticleRenderer overlayContent;
    private ActionFrame frontLayer;
    private ActionFrame backLayer;
    public FlipSlideAction(int duration) {
        // 1200 and 3000 match the lengths given to the enter and out builders and to the
        // DepthAnimator below.
        super(duration, 1200, 3000, 1200);
        depthAnimator = new DepthAnimator(3000, -2.0f);
        depthAnimator.setTargetZ(-2.5f);
        // Enter rotates about Y_ANXIS_RE from 180 to 0; both motions keep zView at -2.5, the same
        // depth passed to setZView.
        enterAnimation = new MoveActionBuilder(1200).translate(-2f,0,0,0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,180,0).zView(-2.5f).build();
        outAnimation = new MoveActionBuilder(1200).translate(0,0,0,-2.5f).zView(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,0).build();
        setZView(-2.5f);
        overlayContent = new ParticleRenderer(new SparkParticles());
    }

    @Override
    public void initWidget() {
        frontLayer = new ActionFrame(frameType, 1200, 3000, 1200);
        frontLayer.setZView(-2.5f);
        frontLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .zView(-2.5f).translate(2, 0, 0, 0).build());
        frontLayer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 2, 0).zView(-2.5f).build());
        // Back layer uses 1800 where the front layer uses 3000.
        backLayer = new ActionFrame(frameType, 1200, 1800, 1200);
        backLayer.setZView(-2.5f);
        backLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .translate(0, 2, 0, 0).rotate(AnimateInfo.ROTATION.NONE,0,0).zView(-2.5f).build());
        backLayer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, -2.5f, 0).zView(-2f).rotate(AnimateInfo.ROTATION.NONE,0,0).zView(-2.5f).build());
    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
        // Particles draw only during the stay phase, after both layers.
        if(getStatus()== ActionStatus.STAY){ overlayContent.render(); }
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }

    @Override
    public void init(Bitmap firstFrameBmp, Bitmap lastFrameBmp, List<Bitmap> blocks, int viewWidth, int viewHeight) {
        super.init(firstFrameBmp, lastFrameBmp, blocks, viewWidth, viewHeight);
        // Portrait and square views get scale 6, landscape 4; e.g. 1920 x 1080 uses 4 with offsets
        // 0.85 and -0.7.
        float tenScaling = viewWidth < viewHeight ? 6f : viewWidth == viewHeight ? 6 : 4;
        float tenOffsetW = viewWidth < viewHeight ? 0.8f : viewWidth == viewHeight ? 0.75f : 0.85f;
        float tenOffsetH = viewWidth < viewHeight ? -.9f : viewWidth == viewHeight ? -.8f : -.7f;
        frontLayer.init(blocks.get(0), viewWidth, viewHeight);
        frontLayer.adjustScaling(viewWidth, viewHeight, blocks.get(0).getWidth(), blocks.get(0).getHeight(),
                tenOffsetW, tenOffsetH, tenScaling, tenScaling);
        // Back layer scales 1.5 for portrait and 2 otherwise; its x offset is always 0.
        float txScaling = viewWidth < viewHeight ? 1.5f : 2;
        float txOffsetH = viewWidth < viewHeight ? 0.82f : viewWidth == viewHeight ? 0.8f : 0.79f;
        backLayer.init(blocks.get(1), viewWidth, viewHeight);
        backLayer.adjustScaling(viewWidth, viewHeight, blocks.get(1).getWidth(), blocks.get(1).getHeight(),
                0, txOffsetH, txScaling, txScaling);
        // Third bitmap becomes the particle texture.
        overlayContent.loadTexture(blocks.get(2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
        // Both layers and the overlay are released after the outer frame.
        overlayContent.onDestroy();
    }
}

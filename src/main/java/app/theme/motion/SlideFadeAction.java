/*
 * Composes an animated frame from one child ActionFrame and a burst particle overlay. The
 * constructor sets the outer frame's motion and depth, initWidget builds the child layer, and init
 * places that layer from the first bitmap in blocks inside a reduced area, attaches a scaling stay
 * action and gives the second bitmap to the overlay. drawWiget draws the layer and, only in STAY
 * status, the particles; initWidget must run before init, and blocks needs at least two bitmaps.
 */
package app.theme.motion;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.DepthAnimator;
import app.ixtefen.ScaleStayAction;

import java.util.List;

/**
 * 进场：{正面摆放}。中间：{正面摆放，停留缩放}。退场：{翻转到反面}
 */
public class SlideFadeAction extends ActionFrame {
    private ParticleRenderer overlayContent;
    private ActionFrame layer;
    public SlideFadeAction(int duration) {
        super(duration, 1200, 3000, 1200);
        depthAnimator = new DepthAnimator(3000, -2.0f);
        depthAnimator.setTargetZ(-2.5f);
        enterAnimation = new MoveActionBuilder(1200).translate(0,-2,0,0).zView(-2.5f).build();
        // Exit rotates about Y_ANXIS from 0 to 180.
        outAnimation = new MoveActionBuilder(1200).translate(0,0,2.5f,0).zView(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS,0,180).build();
        setZView(-2.5f);
        overlayContent = new ParticleRenderer(new BurstParticles());
    }

    @Override
    public void initWidget() {
        layer = new ActionFrame(frameType, 1200, 3000, 1200);
        layer.setZView(-2.5f);
        layer.setEnterAnimation(new MoveActionBuilder(1200)
                .zView(-2.5f).translate(0, 1, 0, 0).build());
        layer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0, 0,0 , 1).zView(-2.5f).build());
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
        if(getStatus()== ActionStatus.STAY){ overlayContent.render(); }
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }

    @Override
    public void init(Bitmap firstFrameBmp, Bitmap lastFrameBmp, List<Bitmap> blocks, int viewWidth, int viewHeight) {
        super.init(firstFrameBmp, lastFrameBmp, blocks, viewWidth, viewHeight);
        layer.init(blocks.get(0), viewWidth, viewHeight);
        // Scale 2 for portrait, 1.5 for square, 1.2 for landscape.
        float tenScaling = viewWidth < viewHeight ? 2f : viewWidth == viewHeight ? 1.5f : 1.2f;
        // Placement area is half the width by the height over 4.5, truncated: 1080 x 1920 gives
        // 540 x 426.
        layer.adjustScaling((int)(viewWidth / 2.0f), (int)(viewHeight/ 4.5), blocks.get(0).getWidth(), blocks.get(0).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM, tenScaling);
        // Stay length 3000 matches the 3000 passed to super and to the layer.
        layer.setStayAction(new ScaleStayAction(3000, viewWidth, viewHeight,0,1,5,-2.5f));
        // Second bitmap becomes the particle texture.
        overlayContent.loadTexture(blocks.get(1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
        // Layer and overlay are released after the outer frame.
        overlayContent.onDestroy();
    }
}

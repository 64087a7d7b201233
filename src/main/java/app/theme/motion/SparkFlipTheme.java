/*
 * Composes a theme frame from one image layer and a spark particle layer. The constructor sets
 * this frame's depth animator and its enter and out animations, and creates the renderer.
 * initWidget must build the image layer before init loads its bitmap and the particle texture.
 * drawWiget draws the image every frame and the sparks only while status is STAY, and onDestroy
 * releases both layers.
 */
package app.theme.motion;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.DepthAnimator;

import java.util.List;

public class SparkFlipTheme extends ActionFrame {
    private ActionFrame frontLayer;
    private ParticleRenderer particleLayer;

    public SparkFlipTheme(int themeId) {
        // The 1200, 3000, 1200 timing matches the 1200 enter and out builders and the 3000 depth
        // animator.
        super(themeId,1200,3000,1200);
        depthAnimator = new DepthAnimator(3000, -2.0f);

        depthAnimator.setOffset(-2.5f);

        //前入动画
        enterAnimation = new MoveActionBuilder(1200)
                .translate(-2,0,0,0f)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,180f,0)
                .setDepth(-2.5f)
                .build();
        //前出动画
        outAnimation = new MoveActionBuilder(1200)
                .translate(0,0,0f,2.5f)
                .setDepth(-2.5f)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,0)
                .build();

        setZView(-2.5f);

        // Its sparks spawn along the line y = x, and the renderer gets its texture only in init.
        particleLayer = new ParticleRenderer(new SparkParticles());
    }

    @Override
    public void initWidget() {
        //定义下图片图层
        frontLayer = new ActionFrame(frameType, 1200, 3000, 1200);

        frontLayer.setZView(-2.5f);

        frontLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setDepth(-2.5f)
                .translate(-1,0, 0,0)
                .build());
        frontLayer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0,0, 2,0)
                .setDepth(-2.5f)
                .build());

    }

    /**
     * otherBitmapList needs at least two bitmaps: 0 is the image and 1 is the particle texture.
     */
    @Override
    public void init(Bitmap displayTextBitmap , Bitmap imageBitmap, List<Bitmap> otherBitmapList, int displayViewWidth, int displayViewHeight) {
        super.init(displayTextBitmap , imageBitmap, otherBitmapList, displayViewWidth, displayViewHeight);

        //图片大小, 方形
        float scaleCount = displayViewWidth < displayViewHeight ? 1.5f : 2;
        float topBottom = displayViewWidth < displayViewHeight ? -0.6f : displayViewWidth == displayViewHeight ? -0.75f : -0.75f;
        float leftRight = displayViewWidth < displayViewHeight ? 0.8f : displayViewWidth == displayViewHeight ? 0.7f : 0.7f;
        frontLayer.init(otherBitmapList.get(0), displayViewWidth, displayViewHeight);
        frontLayer.adjustScaling(displayViewWidth, displayViewHeight, otherBitmapList.get(0).getWidth(), otherBitmapList.get(0).getHeight(), topBottom, leftRight, scaleCount, scaleCount);

        // Also restarts the particle clock and respawns every spark.
        particleLayer.loadTexture(otherBitmapList.get(1));

    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        // Sparks are drawn after the image and only in the stay phase. Their aging happens inside
        // draw, so they freeze in other phases.
        if(getStatus() == ActionStatus.STAY) {
            particleLayer.draw();
        }
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }

    @Override
    public void onDestroy() {
        // Releases this frame, then the image layer, then the particle program and texture, with
        // the GL context current.
        super.onDestroy();
        frontLayer.onDestroy();
        particleLayer.onDestroy();
    }
}

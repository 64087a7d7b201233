/*
 * Composes a theme frame from two image layers and a burst particle layer. The constructor sets
 * this frame's depth animator, enter and out animations, and creates the particle renderer.
 * initWidget builds both image layers with matching enter, out and stay actions. init then loads
 * their bitmaps, places them with opposite-signed vertical offsets and gives the renderer its
 * texture. drawWiget draws both images every frame and adds the particles only in the stay phase,
 * and onDestroy releases all three layers.
 */
package app.theme.motion;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.ActionWrapper;
import app.ixtefen.DepthAnimator;

import java.util.List;

public class DoubleSparkTheme extends ActionFrame {
    private ActionFrame leftLayer ,rightLayer;
    private ParticleRenderer particleLayer;

    public DoubleSparkTheme(int themeId) {
        // The 1200, 3000, 1200 timing matches the 1200 enter and out builders below and the 3000
        // depth animator.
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
                .translate(0,0,0f,-2.5f)
                .setDepth(-2.5f)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,0)
                .build();

        // Uses the same -2.5 depth as the animator offset and every setDepth call in this theme.
        setZView(-2.5f);

        // The renderer has no texture yet; init supplies one through loadTexture.
        particleLayer = new ParticleRenderer(new BurstParticles());
    }

    /**
     * This is the only place both image layers are assigned. It must run before init, or the calls
     * on leftLayer and rightLayer throw NullPointerException.
     */
    @Override
    public void initWidget() {
        //左图
        leftLayer = new ActionFrame(frameType, 1200, 3000, 1200);

        leftLayer.setZView(-2.5f);

        leftLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setDepth(-2.5f)
                .translate(0,2, 0,0)
                .build());
        leftLayer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0,0, 0,2)
                .setDepth(-2.5f)
                .build());
        // Only the image layers get an explicit 3000-long stay action at the shared depth.
        leftLayer.setStayAction(new ActionWrapper(new MoveActionBuilder(3000).setDepth(-2.5f)));

        //右图
        rightLayer = new ActionFrame(frameType, 1200, 3000, 1200);

        rightLayer.setZView(-2.5f);

        rightLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setDepth(-2.5f)
                .translate(0,2, 0,0)
                .build());
        rightLayer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0,0, 0,2)
                .setDepth(-2.5f)
                .build());

        rightLayer.setStayAction(new ActionWrapper(new MoveActionBuilder(3000).setDepth(-2.5f)));

    }

    /**
     * otherBitmapList must hold at least three bitmaps: 0 for the left image, 1 for the right, 2
     * for the particle texture. Fewer throws IndexOutOfBoundsException.
     */
    @Override
    public void init(Bitmap displayTextBitmap , Bitmap imageBitmap, List<Bitmap> otherBitmapList, int displayViewWidth, int displayViewHeight) {
        super.init(displayTextBitmap , imageBitmap, otherBitmapList, displayViewWidth, displayViewHeight);

        //图片大小, 方形

        //左图
        float scaleCount = displayViewWidth < displayViewHeight ? 5f : 4;
        // Portrait and square views use -0.8 and landscape uses -0.85. For example, 1080 x 1920
        // gives scale 5, topBottom -0.8 and leftRight 0.8.
        float topBottom = displayViewWidth < displayViewHeight ? -0.8f : displayViewWidth == displayViewHeight ? -0.8f : -0.85f;
        float leftRight = displayViewWidth < displayViewHeight ? 0.8f : displayViewWidth == displayViewHeight ? 0.7f : 0.7f;
        leftLayer.init(otherBitmapList.get(0), displayViewWidth, displayViewHeight);
        leftLayer.adjustScaling(displayViewWidth, displayViewHeight, otherBitmapList.get(0).getWidth(), otherBitmapList.get(0).getHeight(), topBottom, leftRight, scaleCount, scaleCount);

        //右图
        scaleCount = displayViewWidth < displayViewHeight ? 5f : 4;
        // Same magnitudes as the left image with a positive sign, so the two images sit on
        // opposite sides vertically.
        topBottom = displayViewWidth < displayViewHeight ? 0.8f : displayViewWidth == displayViewHeight ? 0.8f : 0.85f;
        leftRight = displayViewWidth < displayViewHeight ? 0.8f : displayViewWidth == displayViewHeight ? 0.7f : 0.7f;
        rightLayer.init(otherBitmapList.get(1), displayViewWidth, displayViewHeight);
        rightLayer.adjustScaling(displayViewWidth, displayViewHeight, otherBitmapList.get(1).getWidth(), otherBitmapList.get(1).getHeight(), topBottom, leftRight, scaleCount, scaleCount);

        // Loading the texture also restarts the particle clock and respawns every particle.
        particleLayer.loadTexture(otherBitmapList.get(2));
    }

    @Override
    public void drawWiget() {
        leftLayer.drawFrame();
        rightLayer.drawFrame();
        // Particles are drawn after both images and only while status is STAY. Their aging happens
        // inside draw, so they freeze in other phases.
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
        // Releases this frame first, then both image layers, then the particle program and
        // texture. The GL deletes need this thread's GL context to be current.
        super.onDestroy();
        leftLayer.onDestroy();
        rightLayer.onDestroy();
        particleLayer.onDestroy();
    }
}

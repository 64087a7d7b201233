/*
 * Composes a theme frame from a front image, a back image and a spark particle layer. The
 * constructor sets this frame's depth animator, enter and out animations, and creates the
 * renderer. initWidget builds both image layers; the back one has a 1800 stay instead of 3000.
 * init loads three bitmaps and sizes each image for portrait, square or landscape views. drawWiget
 * draws the front, then the back, then the sparks during the stay phase, and onDestroy releases
 * all layers.
 */
package app.theme.motion;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.DepthAnimator;

import java.util.List;

public class SparkSlideTheme extends ActionFrame {
    private ActionFrame frontLayer ,backLayer;
    private ParticleRenderer particleLayer;

    public SparkSlideTheme(int themeId) {
        // The 1200, 3000, 1200 timing matches the 1200 enter and out builders and the 3000 depth
        // animator.
        super(themeId,1200,3000,1200);
        depthAnimator = new DepthAnimator(3000, -2.0f);

        depthAnimator.setOffset(-2.5f);

        //前入动画
        enterAnimation = new MoveActionBuilder(1200)
                .translate(0,-2.5f,0f,0f)
                .setDepth(-2.5f)
                .build();
        //前出动画
        outAnimation = new MoveActionBuilder(1200)
                .translate(0,0,-2.5f,0f)
                .setDepth(-2.5f)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,180)
                .build();

        setZView(-2.5f);

        // Sparks use the diagonal spawn of SparkParticles. There is no texture until init calls
        // loadTexture.
        particleLayer = new ParticleRenderer(new SparkParticles());
    }

    @Override
    public void initWidget() {
        //定义下图片图层
        frontLayer = new ActionFrame(frameType, 1200, 3000, 1200);

        frontLayer.setZView(-2.5f);

        frontLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setDepth(-2.5f)
                .translate(2,0, 0,0)
                .build());
        frontLayer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0,0, 2,0)
                .setDepth(-2.5f)
                .build());

        //背景图
        backLayer = new ActionFrame(frameType, 1200, 1800, 1200);

        backLayer.setZView(-2.5f);

        backLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .translate(0,2,0,0)
                .rotate( AnimateInfo.ROTATION.NONE ,0 ,0)
                .setDepth(-2.5f)
                .build());
        // setDepth is called twice here with -2 and then -2.5.
        backLayer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0,0,-2.5f ,0f)
                .setDepth(-2)
                .rotate( AnimateInfo.ROTATION.NONE ,0 ,0)
                .setDepth(-2.5f)
                .build());
    }

    /**
     * otherBitmapList needs at least three bitmaps: 0 front, 1 back, 2 particle texture. Fewer
     * throws IndexOutOfBoundsException.
     */
    @Override
    public void init(Bitmap displayTextBitmap , Bitmap imageBitmap, List<Bitmap> otherBitmapList, int displayViewWidth, int displayViewHeight) {
        super.init(displayTextBitmap , imageBitmap, otherBitmapList, displayViewWidth, displayViewHeight);

        //图片大小, 方形
        float scaleCount = displayViewWidth < displayViewHeight ? 1.5f : 2;
        // Portrait uses 0.8, square 0.75 and landscape 0.85; for example, 1080 x 1920 gives scale
        // 1.5, topBottom 0.8 and leftRight 0.8.
        float topBottom = displayViewWidth < displayViewHeight ? 0.8f : displayViewWidth == displayViewHeight ? 0.75f : 0.85f;
        float leftRight = displayViewWidth < displayViewHeight ? 0.8f : displayViewWidth == displayViewHeight ? 0.7f : 0.7f;
        frontLayer.init(otherBitmapList.get(0), displayViewWidth, displayViewHeight);
        frontLayer.adjustScaling(displayViewWidth, displayViewHeight, otherBitmapList.get(0).getWidth(), otherBitmapList.get(0).getHeight(), topBottom, leftRight, scaleCount, scaleCount);

        //底图
        scaleCount = displayViewWidth < displayViewHeight ? 2 : 2;
        // The negative sign places the back image on the opposite vertical side from the front.
        // Portrait and square use -0.3 and landscape uses -0.4.
        topBottom = displayViewWidth < displayViewHeight ? -0.3f : displayViewWidth == displayViewHeight ? -0.3f : -0.4f;
        leftRight = displayViewWidth < displayViewHeight ? 0.82f : displayViewWidth == displayViewHeight ? 0.8f : 0.79f;
        backLayer.init(otherBitmapList.get(1), displayViewWidth, displayViewHeight);
        backLayer.adjustScaling(displayViewWidth, displayViewHeight, otherBitmapList.get(1).getWidth(), otherBitmapList.get(1).getHeight(), topBottom, leftRight, scaleCount, scaleCount);

        // Also restarts the particle clock and respawns every spark.
        particleLayer.loadTexture(otherBitmapList.get(2));
    }

    @Override
    public void drawWiget() {
        // The front layer is drawn before the back layer, and the sparks come last, only while
        // status is STAY.
        frontLayer.drawFrame();
        backLayer.drawFrame();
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
        // Releases this frame, both image layers and the particle program and texture. The GL
        // context must be current.
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
        particleLayer.onDestroy();
    }
}

/*
 * Combines a full-page motion with an inner animated image. The outer ActionFrame gets the same
 * depth, start and end motions as ScalePage, while innerAction draws the first bitmap spinning
 * about Z and fading in, then fading out. The constructor sets the inner animations, init loads
 * and scales the first bitmap into innerAction, drawWiget draws it each frame, and onDestroy
 * releases both frames.
 */
package wedding.theme;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.ixtefen.DepthAnimator;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SpinFadePage extends ActionFrame {

    /**
     * Owned by this page: it is created in the constructor and destroyed with the page.
     */
    private ActionFrame innerAction;


    public SpinFadePage(int duration, int width, int height) {
        super(duration, 1200, 3000, 1200);
        depthAnimator = new DepthAnimator(3000, -10.0f, WeddingRenderer.cameraZ);

        startMotion = new MoveActionBuilder(1200)
                .setOffset(-2.0f, 0.0f, 0.0f, 0.0f)
                .setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 180.0f, 0.0f)
                .setDepth(WeddingRenderer.cameraZ)
                .build();

        endMotion = new MoveActionBuilder(1200)
                .setOffset(0.0f, 0.0f, 0.0f, -2.0f)
                .setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 0.0f)
                .setDepth(WeddingRenderer.cameraZ)
                .build();

        // Its third timing value is 2500, against the outer frame's 3000.
        innerAction = new ActionFrame(duration, 1200, 2500, 1200);
        // The enter animation rotates about Z from 180 to 360 and raises alpha from 0.1 to 1. It
        // is sized to the width and height given here, which WeddingRenderer passes as the view
        // size at construction time.
        innerAction.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .setRotation(AnimateInfo.ROTATION.Z_ANXIS_RE, 180.0f, 360.0f)
                .setAlpha(0.1f, 1.0f)
                .setSize(width, height)));
        innerAction.setOutAnimation(new MoveActionBuilder(1200).setAlpha(1.0f, 0.0f).build());

        // Only landscape gets 1.0; square and portrait get 0.9, so for example 1080x1920 gives
        // 0.9.
        float endRatio = width > height ? 1.0f : 0.9f;
        ((MoveAnimation) innerAction.getEnterAnimation()).setRange(0.0f, endRatio);
        // The out animation is started with the same range, also ending at endRatio.
        innerAction.getOutAnimation().start(true, 0.0f, endRatio);
    }

    @Override
    public void drawWiget() {
        innerAction.drawFrame();
    }


    @Override
    public void init(Bitmap topBitmap, Bitmap bottomBitmap, List<Bitmap> bitmaps, int width, int height) {
        super.init(topBitmap, bottomBitmap,bitmaps, width, height);
        // Portrait gets a max scale of 1.5 and everything else 2.0. The min scale is 1.0 for
        // landscape and 0.9 otherwise, so a square 1080x1080 view gets 0.9 and 2.0.
        float startMaxScale = width < height ? 1.5f : 2.0f;
        float startMinScale = width > height ? 1.0f : 0.9f;
        // bitmaps must hold at least one entry, and only the first is used for the inner image.
        innerAction.init(bitmaps.get(0), width, height);
        innerAction.adjustScaling(width, height,
                bitmaps.get(0).getWidth(),
                bitmaps.get(0).getHeight(),
                0.0f,
                startMinScale,
                startMaxScale,
                startMaxScale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The outer frame is released first, then the inner one, so both sets of resources are
        // freed.
        innerAction.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // 图形是上移的
        Matrix.translateM(modelMatrix, 0, 0.0f, -0.2f, 0.0f);
    }
}

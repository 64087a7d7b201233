/*
 * Sets up one page motion for the wedding theme on top of ActionFrame. The constructor fills
 * depthAnimator, startMotion and endMotion, and wedThemeSpecialDeal shifts the model matrix after
 * the base class has built it.
 */
package wedding.theme;

import android.opengl.Matrix;

import app.ixtefen.DepthAnimator;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

public class FlipPage extends ActionFrame {

    public FlipPage(int duration) {
        super(duration, 1200 , 3000, 1200);
        // The DepthAnimator's 3000 and the builders' 1200 match the timing values passed to super.
        depthAnimator = new DepthAnimator(3000, -10.0f, WeddingRenderer.cameraZ);
        // cameraZ is read when the page is constructed, so WeddingRenderer.onStart must already
        // have set it for the current aspect ratio.
        startMotion = new MoveActionBuilder(1200)
                .setOffset(-2.0f, 0, 0.0f, 0.0f)
                .setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 180.0f, 0.0f)
                .setDepth(WeddingRenderer.cameraZ)
                .build();

        endMotion = new MoveActionBuilder(1200)
                .setOffset(0.0f, 0.0f, 2.5f, 0.0f)
                .setRotation(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0f, 90.0f)
                .setDepth(WeddingRenderer.cameraZ)
                .build();

    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Runs first so the -0.2 y shift below is applied on top of the matrix the base class
        // produced.
        super.wedThemeSpecialDeal();
        // 图形是上移的
        Matrix.translateM(modelMatrix, 0, 0.0f, -0.2f, 0.0f);
    }
}

/*
 * Sets up one page motion for the wedding theme. It enters with the same offset and Y-axis turn
 * from 180 to 0 as FlipPage, but its end motion has no rotation and uses an offset on the fourth
 * component. wedThemeSpecialDeal adds a y shift after the base matrix is built.
 */
package wedding.theme;

import android.opengl.Matrix;

import app.ixtefen.DepthAnimator;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

public class ScalePage extends ActionFrame {
    public ScalePage(int duration) {
        super(duration, 1200, 3000, 1200);
        depthAnimator = new DepthAnimator(3000, -10.0f, WeddingRenderer.cameraZ);
        // cameraZ is read when the page is constructed, so WeddingRenderer.onStart must have set
        // it first.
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
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Runs first so the -0.2 y shift is applied on top of the base class's matrix.
        super.wedThemeSpecialDeal();
        // 图形是上移的
        Matrix.translateM(modelMatrix, 0, 0.0f, -0.2f, 0.0f);
    }
}

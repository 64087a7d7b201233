/*
 * Sets up one page motion for the wedding theme. It enters with an offset on the second component
 * and no rotation, and leaves with an offset on the third component and a Y-axis turn from 0 to
 * 180. wedThemeSpecialDeal adds a -0.2 y shift after the base matrix is built.
 */
package wedding.theme;

import android.opengl.Matrix;

import app.ixtefen.DepthAnimator;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

public class TurnPage extends ActionFrame {

    public TurnPage(int duration) {
        super(duration, 1200, 3000, 1200);
        depthAnimator = new DepthAnimator(3000, -10.0f, WeddingRenderer.cameraZ);
        // Reads the static cameraZ now, so WeddingRenderer.onStart must set it before this page is
        // constructed.
        startMotion = new MoveActionBuilder(1200)
                .setOffset(0, -2.0f, 0, 0.0f)
                .setRotation(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 0.0f)
                .setDepth(WeddingRenderer.cameraZ)
                .build();

        endMotion = new MoveActionBuilder(1200)
                .setOffset(0, 0.0f, 2.5f, 0.0f)
                .setRotation(AnimateInfo.ROTATION.Y_ANXIS, 0.0f, 180.0f)
                .setDepth(WeddingRenderer.cameraZ)
                .build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Runs first so the translation is applied on top of the base class's matrix.
        super.wedThemeSpecialDeal();
        // 图形是上移的
        Matrix.translateM(modelMatrix, 0, 0.0f, -0.2f, 0.0f);
    }
}

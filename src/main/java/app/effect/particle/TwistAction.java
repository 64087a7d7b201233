/*
 * One of the five per-item animations that ThemeManager cycles through. The frame enters with a
 * translate of (0, -2.5, 0, 0) and an X-axis rotation with arguments 0 and 0, then holds for 3000
 * ms under a DepthAnimator. It leaves with a translate of (0, 0, -2.5, 0) and a Y-axis rotation
 * with arguments 0 and 180.
 */
package app.effect.particle;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.ixtefen.DepthAnimator;

public class TwistAction extends ActionFrame {

    public TwistAction(int id) {
        // The 1200/3000/1200 lengths match the enter builder, the DepthAnimator and the out
        // builder. The media duration arrives as id.
        super(id, 1200, 3000, 1200);
        this.stayAnimation = new DepthAnimator(3000, -10.0f);
        // The static depthOffset is copied at this moment, as it is for both builders below.
        this.stayAnimation.setDepth(ThemeManager.depthOffset);
        this.enterAnimation = new MoveActionBuilder(1200)
                .translate(0, -2.5f, 0, 0)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 0)
                .depth(ThemeManager.depthOffset)
                .build();
        this.outAnimation = new MoveActionBuilder(1200)
                .translate(0, 0, -2.5f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 180)
                .depth(ThemeManager.depthOffset)
                .build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // Runs after the superclass step, so the yOffset shift is added on top of the base model
        // matrix each time.
        Matrix.translateM(modelMatrix, 0, 0, ThemeManager.yOffset, 0);
    }
}

/*
 * One of the five per-item animations that ThemeManager cycles through. It shares SpinAction's
 * entry: a translate of (-2, 0, 0, 0) with Y-axis rotation arguments 180 and 0, then a 3000 ms
 * DepthAnimator hold. It leaves with a translate of (0, 0, 0, -2) and Y-axis rotation arguments 0
 * and 0.
 */
package app.effect.particle;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.ixtefen.DepthAnimator;

public class SpinBackAction extends ActionFrame {

    public SpinBackAction(int id) {
        // The lengths match the 1200 ms builders and the 3000 ms stay animator. id holds the item
        // duration supplied by ThemeManager.
        super(id, 1200, 3000, 1200);
        this.stayAnimation = new DepthAnimator(3000, -10.0f);
        // depthOffset is copied at construction, so later changes to the static do not reach this
        // instance.
        this.stayAnimation.setDepth(ThemeManager.depthOffset);
        this.enterAnimation = new MoveActionBuilder(1200)
                .translate(-2, 0, 0, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 180, 0)
                .depth(ThemeManager.depthOffset)
                .build();
        this.outAnimation = new MoveActionBuilder(1200)
                .translate(0, 0, 0, -2f)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 0)
                .depth(ThemeManager.depthOffset)
                .build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // yOffset is read live here, so a change made by ThemeManager.onStart also moves frames
        // that already exist.
        Matrix.translateM(modelMatrix, 0, 0, ThemeManager.yOffset, 0);
    }
}

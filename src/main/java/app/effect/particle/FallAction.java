/*
 * One of the five per-item animations that ThemeManager cycles through. The frame enters with a
 * translate of (0, -2, 0, 0) and a Y-axis rotation with arguments 0 and 0, then holds for 3000 ms
 * under a DepthAnimator. It leaves with a translate of (0, 0, 0, 2.5). Every phase takes its depth
 * from ThemeManager.depthOffset, and the model matrix is then shifted on y by
 * ThemeManager.yOffset.
 */
package app.effect.particle;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import app.ixtefen.DepthAnimator;

public class FallAction extends ActionFrame {

    public FallAction(int id) {
        // The three lengths match the 1200 given to the enter builder, the 3000 given to the stay
        // animator and the 1200 given to the out builder. The id argument receives the media
        // item's duration from ThemeManager.
        super(id, 1200, 3000, 1200);
        this.stayAnimation = new DepthAnimator(3000, -10.0f);
        // depthOffset is a static float copied here at construction, so a value set later by
        // ThemeManager.onStart only reaches actions built after it.
        this.stayAnimation.setDepth(ThemeManager.depthOffset);

        this.enterAnimation = new MoveActionBuilder(1200)
                .translate(0, -2, 0, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 0)
                .depth(ThemeManager.depthOffset)
                .build();
        this.outAnimation = new MoveActionBuilder(1200)
                .translate(0, 0, 0, 2.5f)
                .depth(ThemeManager.depthOffset)
                .build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // This runs after the base adjustment, so the y shift stacks on whatever the superclass
        // put into modelMatrix. yOffset is read each time this runs, unlike depthOffset.
        Matrix.translateM(modelMatrix, 0, 0, ThemeManager.yOffset, 0);
    }
}

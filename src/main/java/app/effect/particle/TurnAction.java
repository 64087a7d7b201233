package app.effect.particle;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.DepthAnimator;

/**
 * Frame that enters from the right turning -180 to 0 about Y, then exits to the left turning
 * 0 to -90 about Y; the second of ThemeManager's five clip actions (see its siblings).
 */
public class TurnAction extends ActionFrame {

    public TurnAction(int id) {
        super(id, 1200, 3000, 1200);
        this.stayAnimation = new DepthAnimator(3000, -10.0f);
        this.stayAnimation.setDepth(ThemeManager.depthOffset);
        this.enterAnimation = new MoveActionBuilder(1200)
                .translate(2, 0, 0, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, -180, 0)
                .depth(ThemeManager.depthOffset)
                .build();
        this.outAnimation = new MoveActionBuilder(1200)
                .translate(0, 0, -2.5f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, -90)
                .depth(ThemeManager.depthOffset)
                .build();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        Matrix.translateM(modelMatrix, 0, 0, ThemeManager.yOffset, 0);
    }
}

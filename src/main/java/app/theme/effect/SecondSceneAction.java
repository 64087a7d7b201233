package app.theme.effect;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

/**
 * Second clip action of the controller's cycle: the photo swings in turning about X, sways while it
 * stays and leaves downwards.
 */
public class SecondSceneAction extends ThemeAction2 {

    public SecondSceneAction(int totalTime) {
        super(totalTime, 1200, 3000, 1200);
        stayAction = new StayAction(3000, true, 2f, 0.1f, 1);
        stayAction.setZView(-2.5f);
        enterAnimation = new MoveActionBuilder(1200)
                .setRotation(AnimateInfo.ROTATION.X_ANXIS_RE, 270, 360.0f)
                .setZView(-2.5f)
                .build();
        outAnimation = new MoveActionBuilder(1200).setTranslate(0, 0, 0, -2).setZView(-2.5f).build();
    }
}

package particles2;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * The fifth clip action of the particle theme's cycle: the photo fades in shrinking from 1.2,
 * sways gently while it stays and fades out growing (1200 ms in, 2500 ms stay, 1200 ms out).
 */
public class FifthSceneAction extends ThemeAction2 {

    public FifthSceneAction(int time, boolean isNoZaxis, int width, int height) {
        super(time, 1200, 2500, 1200);
        this.width = width;
        this.height = height;
        this.stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        this.enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1f).fade(true).zView(0.0f).build();
        this.outAnimation = new MoveActionBuilder(1200).scale(1f, 1.2f).alpha(1f, 0f).zView(0.0f).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
    }
}

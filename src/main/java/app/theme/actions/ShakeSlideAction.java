package app.theme.actions;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * 镜头抖动+滑入: the photo slides in from the left, enlarged 1.2, the camera shakes while it stays
 * (1200 ms in, 2500 ms stay, 1200 ms out, as ShakeZoomAction).
 */
public class ShakeSlideAction extends ThemeAction2 {

    public ShakeSlideAction(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).translate(-2, 0, 0, 0).scale(1.2f, 1.2f).zView(0f).build();
        this.isNoZaxis = isNoZaxis;
        this.setZView(0);
    }
}

package app.phased;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

/**
 * The first scene of the phased theme: the image comes up from below, springs while it stays,
 * zooms in slowly in the next stage and leaves to the right (the timing of FourImageAction).
 */
public class FirstSceneAction extends PhasedAction {

    public FirstSceneAction(int totalTime) {
        super(totalTime, 1200, 2000, 1000, 1200);
        stayAnimation = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y, -2);
        nextStayAction = new MoveActionBuilder(gapTime)
                .scale(1, 1.1f)
                .zView(-2)
                .build();
        enterAnimation = new MoveActionBuilder(1200).move(0, -2, 0, 0).zView(-2).build();
        outAnimation = new ActionWrapper(new MoveActionBuilder(1200)
                .scale(1.1f, 1.1f)
                .move(0, 0, 2, 0)
                .zView(-2f));
        this.setZView(-2);
    }
}

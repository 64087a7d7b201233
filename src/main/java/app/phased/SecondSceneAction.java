package app.phased;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

/**
 * The second scene of the phased theme: the image slides in from the left growing from 1.1,
 * widens while it stays, springs in the next stage and leaves upwards (the timing of
 * TwoImageAction).
 */
public class SecondSceneAction extends PhasedAction {

    public SecondSceneAction(int totalTime) {
        super(totalTime, 1200, 2000, 1000, 1200);
        stayAnimation = new MoveActionBuilder(2000)
                .scale(1.1f, 1)
                .zView(-2)
                .build();
        nextStayAction = new SpringAction(gapTime, AnimateInfo.STAY.SPRING_Y, -2, true);
        enterAnimation = new ActionWrapper(new MoveActionBuilder(1200)
                .scale(1.1f, 1.1f)
                .move(-2, 0, 0, 0)
                .zView(-2));
        outAnimation = new MoveActionBuilder(1200)
                .move(0, 0, 0, 2)
                .zView(-2)
                .build();
        this.setZView(-2);
    }
}

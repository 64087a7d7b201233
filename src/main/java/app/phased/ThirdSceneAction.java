package app.phased;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.ActionWrapper;

/**
 * The third scene of the phased theme: the image comes down from above, zooms in while it stays,
 * zooms back out in the next stage and leaves to the left.
 */
public class ThirdSceneAction extends PhasedAction {

    public ThirdSceneAction(int totalTime) {
        super(totalTime, 1200, 2000, 1000, 1200);
        stayAnimation = new MoveActionBuilder(2000)
                .scale(1, 1.1f)
                .zView(-2)
                .build();
        nextStayAction = new MoveActionBuilder(gapTime)
                .scale(1.1f, 1)
                .zView(-2)
                .build();
        enterAnimation = new MoveActionBuilder(1200).move(0, 2, 0, 0).zView(-2).build();
        outAnimation = new ActionWrapper(new MoveActionBuilder(1200)
                .move(0, 0, -2, 0)
                .zView(-2f));
        this.setZView(-2);
    }
}

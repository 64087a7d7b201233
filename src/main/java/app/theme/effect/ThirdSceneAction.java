package app.theme.effect;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * Third clip action of the controller's cycle: the photo, fitted to the view (width x height),
 * slides in from the left, sways while it stays and leaves to the right.
 */
public class ThirdSceneAction extends ThemeAction2 {

    public ThirdSceneAction(int totalTime, int width, int height) {
        super(totalTime, 1200, 3000, 1200);
        this.width = width;
        this.height = height;
        stayAction = new StayAction(3000, true, 2f, 0.1f, 1);
        stayAction.setZView(-2.5f);
        enterAnimation = new MoveActionBuilder(1200).setTranslate(-2, 0, 0, 0).setZView(-2.5f).build();
        outAnimation = new MoveActionBuilder(1200).setTranslate(0, 0, 2, 0).setZView(-2.5f).build();
    }
}

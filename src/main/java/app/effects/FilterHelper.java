package app.effects;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * The second of EffectRenderer's clip actions: the photo fades in from 1.1 down to its size, sways
 * while it stays and fades out (1200 ms in, 2500 ms stay, 1200 ms out, as its siblings).
 */
public class FilterHelper extends ThemeAction2 {

    public FilterHelper(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 3f, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1f).alpha(0f, 1f).build();
        outAnimation = new MoveActionBuilder(1200).alpha(1f, 0f).build();
        this.isNoZaxis = isNoZaxis;
    }
}

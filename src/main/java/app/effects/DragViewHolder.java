package app.effects;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * The third of EffectRenderer's clip actions: the photo is dragged in from the right, sways while
 * it stays and is dragged out to the left (1200 ms in, 2500 ms stay, 1200 ms out, as its siblings).
 */
public class DragViewHolder extends ThemeAction2 {

    public DragViewHolder(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 3f, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).setTranslate(2, 0, 0, 0).setScale(1.1f, 1.1f).build();
        outAnimation = new MoveActionBuilder(1200).setTranslate(0, 0, -2, 0).build();
        this.isNoZaxis = isNoZaxis;
    }
}

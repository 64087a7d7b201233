package app.theme.sway;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/**
 * The opening clip action of the sway theme: the photo opens out from the centre (scale 0 to 1),
 * sways while it stays and shrinks away; enter and exit take 1200 ms, the stay the rest.
 */
public class OpeningPanelAction extends ThemeAction2 {

    public OpeningPanelAction(int durationTime, boolean isNoZaxis) {
        super(durationTime, 1200, durationTime - 2400, 1200);
        enterAnimation = new MoveActionBuilder(1200).setScale(0f, 1f).build();
        stayAction = new StayAction(stayTime, true, 2, 0.1f, 1f);
        outAnimation = new MoveActionBuilder(1200).setScale(1f, 0f).build();
        this.isNoZaxis = isNoZaxis;
    }
}

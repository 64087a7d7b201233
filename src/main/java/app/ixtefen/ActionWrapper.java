package app.ixtefen;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

/** Wraps a builder that was not built into the action it describes. */
public class ActionWrapper extends Action {
    public ActionWrapper(MoveActionBuilder builder) {
        super(builder);
    }
}

package app.theme.registry;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * An abstract theme base whose BaseAction constructor gets zero for every argument.
 */
public abstract class ZoomThemeBase extends BaseAction {

    protected ZoomThemeBase() {
        super(0, 0, 0);
    }

}

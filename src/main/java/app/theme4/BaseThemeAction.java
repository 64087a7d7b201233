/*
 * Base action that passes zero for each of the three BaseAction constructor arguments.
 */
package app.theme4;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseThemeAction extends BaseAction {
    protected BaseThemeAction() {
        super(0, 0, 0);
    }
}

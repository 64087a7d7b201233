/*
 * Abstract BaseAction subclass whose constructor passes zero for all three arguments.
 */
package app.theme.registry4;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class ThemeBaseD extends BaseAction {
    protected ThemeBaseD() {
        super(0, 0, 0);
    }
}

/*
 * Abstract BaseAction subclass whose constructor passes zero for all three arguments.
 */
package theme;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class ThemeActionTypeD extends BaseAction {
    protected ThemeActionTypeD() {
        super(0, 0, 0);
    }
}

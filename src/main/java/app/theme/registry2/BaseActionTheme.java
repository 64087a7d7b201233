/*
 * Abstract BaseAction whose only constructor passes zero for all three arguments.
 */
package app.theme.registry2;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseActionTheme extends BaseAction {
    protected BaseActionTheme() {
        super(0, 0, 0);
    }
}

/*
 * An abstract BaseAction subclass whose constructor passes 0 for all three base arguments.
 */
package theme.actions;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseActionOne extends BaseAction {

    protected BaseActionOne() {
        super(0, 0, 0);
    }
}

/*
 * An abstract BaseAction that calls its parent constructor with three zeros.
 */
package app.theme.base2;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseTimedAction extends BaseAction {
    protected BaseTimedAction() {
        super(0, 0, 0);
    }
}

/*
 * Abstract BaseAction subclass that passes zero for all three constructor arguments.
 */
package action;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class SecondAction extends BaseAction {
    protected SecondAction() {
        super(0, 0, 0);
    }
}

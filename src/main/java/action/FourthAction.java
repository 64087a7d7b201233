/*
 * Abstract BaseAction subclass that passes zero for all three constructor arguments.
 */
package action;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class FourthAction extends BaseAction {
    protected FourthAction() {
        super(0, 0, 0);
    }
}

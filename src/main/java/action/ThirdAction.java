/*
 * Abstract BaseAction subclass that passes zero for all three constructor arguments.
 */
package action;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class ThirdAction extends BaseAction {
    protected ThirdAction() {
        super(0, 0, 0);
    }
}

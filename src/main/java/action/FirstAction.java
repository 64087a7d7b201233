/*
 * Abstract BaseAction subclass that passes zero for all three constructor arguments.
 */
package action;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class FirstAction extends BaseAction {
    protected FirstAction() {
        super(0, 0, 0);
    }
}

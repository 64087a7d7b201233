/*
 * Abstract flip action base; its constructor passes 0 for all three BaseAction arguments.
 */
package app.theme.base;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseFlipAction extends BaseAction {
    protected BaseFlipAction() {
        super(0, 0, 0);
    }
}

/*
 * Abstract BaseAction subclass whose protected constructor passes three zeros up.
 */
package app.transition.base;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class ZoomActionBase extends BaseAction {
    protected ZoomActionBase() {
        super(0, 0, 0);
    }
}

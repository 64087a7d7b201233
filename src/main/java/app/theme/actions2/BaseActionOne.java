/*
 * Abstract action base that hands three zero arguments to the BaseAction constructor.
 */
package app.theme.actions2;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseActionOne extends BaseAction {
    protected BaseActionOne() {
        super(0, 0, 0);
    }
}

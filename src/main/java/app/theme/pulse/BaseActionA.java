/*
 * Abstract BaseAction base that passes zero for all three constructor arguments.
 */
package app.theme.pulse;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseActionA extends BaseAction {

    protected BaseActionA() {
        super(0, 0, 0);
    }


}

/*
 * Abstract action base that passes zero for all three BaseAction arguments.
 */
package app.theme.sequence;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class StepActionA extends BaseAction {

    protected StepActionA() {
        super(0, 0, 0);
    }
}

/*
 * Abstract step action built on BaseAction with three zero arguments.
 */
package app.theme.sequence;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class StepActionC extends BaseAction {

    protected StepActionC() {
        super(0, 0, 0);
    }

}

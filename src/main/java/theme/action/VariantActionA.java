/*
 * Abstract BaseAction base that passes zero for all three constructor arguments.
 */
package theme.action;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class VariantActionA extends BaseAction {
    protected VariantActionA() {
        super(0, 0, 0);
    }
}

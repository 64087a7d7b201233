/*
 * Abstract BaseAction subclass whose constructor passes zero for all three arguments.
 */
package themes;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class FlipBase extends BaseAction {

    protected FlipBase() {
        super(0, 0, 0);
    }
}

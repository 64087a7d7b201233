/*
 * Abstract BaseAction with all-zero constructor values; ScalingFilterTheme passes this class to
 * ActionTheme.
 */
package syranix;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class ScalingBaseTheme extends BaseAction {
    protected ScalingBaseTheme() {
        super(0, 0, 0);
    }
}

/*
 * Abstract swipe action base; its constructor passes 0 for all three BaseAction arguments.
 */
package app.theme.base;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseSwipeAction extends BaseAction {
    protected BaseSwipeAction() {
        super(0, 0, 0);
    }
}

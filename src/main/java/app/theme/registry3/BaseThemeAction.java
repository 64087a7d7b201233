/*
 * Abstract base action that calls the BaseAction constructor with three zeros.
 */
package app.theme.registry3;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class BaseThemeAction extends BaseAction
{
    protected BaseThemeAction()
    {
        super(0, 0,0);
    }
}

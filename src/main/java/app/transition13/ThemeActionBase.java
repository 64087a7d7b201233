/*
 * Base for theme actions that start BaseAction with three zero arguments.
 */
package app.transition13;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public  abstract class ThemeActionBase extends BaseAction{
    protected ThemeActionBase(){
        super(0,0,0);
    }
}

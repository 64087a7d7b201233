/*
 * Abstract animation action B, built on BaseAction with three zero arguments.
 */
package app.theme;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * 动画动作B
 */
public abstract class ThemeActionB extends BaseAction {

    protected ThemeActionB() {
        super(0, 0, 0);
    }
}

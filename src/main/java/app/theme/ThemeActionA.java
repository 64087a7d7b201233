/*
 * Abstract animation action A, built on BaseAction with three zero arguments.
 */
package app.theme;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * 动画动作A
 */
public abstract class ThemeActionA extends BaseAction {

    protected ThemeActionA() {
        super(0, 0, 0);
    }
}

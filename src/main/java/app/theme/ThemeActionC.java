/*
 * Abstract animation action C, built on BaseAction with three zero arguments.
 */
package app.theme;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * 动画动作C
 */
public abstract class ThemeActionC extends BaseAction {
    protected ThemeActionC() {
        super(0, 0, 0);
    }
}

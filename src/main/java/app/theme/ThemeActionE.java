/*
 * Abstract animation action E, built on BaseAction with three zero arguments.
 */
package app.theme;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * 动画动作E
 */
public abstract class ThemeActionE extends BaseAction {
    protected ThemeActionE() {
        super(0, 0, 0);
    }
}

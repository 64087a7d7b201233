/*
 * Abstract animation action F, built on BaseAction with three zero arguments.
 */
package app.theme;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * 动画动作F
 */
public abstract class ThemeActionF extends BaseAction {

    protected ThemeActionF() {
        super(0, 0, 0);
    }
}

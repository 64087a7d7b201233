/*
 * Abstract animation action D, built on BaseAction with three zero arguments.
 */
package app.theme;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

/**
 * 动画动作D
 */
public abstract class ThemeActionD extends BaseAction {

    protected ThemeActionD() {
        super(0, 0, 0);
    }
}

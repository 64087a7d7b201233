/*
 * Abstract BaseAction with all-zero constructor values; ThemeRegistry lists this class.
 */
package themeregistry;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class ThemeBaseE extends BaseAction {
    protected ThemeBaseE() {
        super(0, 0, 0);
    }
}

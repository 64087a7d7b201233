/*
 * Gives ActionFactory the fixed list of five action classes used by this theme. The list is built
 * once and shared across all instances.
 */
package theme;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ThemeActionRegistry extends ActionFactory.ActionListProvider {
    // 在此配置您的主题中要使用的 Action
    private final static List<Class<?>> actionTypes = Arrays.asList(
            ThemeActionTypeA.class,
            ThemeActionTypeB.class,
            ThemeActionTypeC.class,
            ThemeActionTypeD.class,
            ThemeActionTypeE.class);

    @Override
    public List<Class<?>> getActionTypes() {
        return actionTypes;
    }
}

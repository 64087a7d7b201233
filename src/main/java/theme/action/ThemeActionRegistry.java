/*
 * Hands the action factory a fixed-size list of the five variant action classes, returning the
 * same static list instance on every call.
 */
package theme.action;

import app.theme.render.ActionFactory;

import java.util.Arrays;
import java.util.List;

public class ThemeActionRegistry extends ActionFactory.ActionListProvider {

    private static final List actionClasses = Arrays.asList(
            VariantActionA.class,
            VariantActionB.class,
            VariantActionC.class,
            VariantActionD.class,
            VariantActionE.class
    );

    @Override
    public List getActionClasses() {
        return actionClasses;
    }

}

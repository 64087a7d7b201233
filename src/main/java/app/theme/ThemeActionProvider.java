/*
 * Supplies ActionFactory with the six theme action classes, A through F.
 */
package app.theme;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ThemeActionProvider extends ActionFactory.ActionListProvider {
    private static final List actionClasses = Arrays.asList(ThemeActionA.class, ThemeActionB.class, ThemeActionC.class, ThemeActionD.class, ThemeActionE.class, ThemeActionF.class);

    @Override
    public List getActionClasses() {
        return actionClasses;
    }
}

/*
 * Hands the action-list lookup the five base action classes, One through Five, in a list built
 * once at class load and shared by every call.
 */
package app.theme.actions2;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory.ActionListProvider;

public class ThemeActionRegistry extends ActionListProvider {
    private static final List actionClasses;

    static {
        Class[] actions = new Class[]{
                BaseActionOne.class,
                BaseActionTwo.class,
                BaseActionThree.class,
                BaseActionFour.class,
                BaseActionFive.class};
        // The list is fixed-size, so adding or removing entries throws.
        actionClasses = Arrays.asList(actions);
    }

    @Override
    public List getActionClasses() {
        return actionClasses;
    }
}

/*
 * Gives the action factory a fixed list of the five base action classes, ordered one through five
 * and shared by every call.
 */
package theme.actions;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class BaseActionList extends ActionFactory.ActionListProvider {
    private static final List actionClasses = Arrays.asList(new Class[]{BaseActionOne.class, BaseActionTwo.class, BaseActionThree.class, BaseActionFour.class, BaseActionFive.class});

    @Override
    public List getActionClasses() {
        return actionClasses;
    }
}

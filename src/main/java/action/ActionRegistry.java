/*
 * Hands ActionFactory a fixed list of the five action classes and returns the same list instance
 * on every call.
 */
package action;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ActionRegistry extends ActionFactory.ActionListProvider {
    private static final List ACTION_CLASSES =
            Arrays.asList(FirstAction.class, SecondAction.class,
                    ThirdAction.class, FourthAction.class, FifthAction.class);

    @Override
    public List getActionClasses() {
        return ACTION_CLASSES;
    }
}

/*
 * Hands ActionFactory the five wave action classes A to E in fixed order, returning the same list
 * built once at class load.
 */
package app.theme.wave;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ActionRegistry extends ActionFactory.ActionListProvider {
    private static final List actionClasses = Arrays
            .asList(BaseActionA.class,
                    BaseActionB.class,
                    BaseActionC.class,
                    BaseActionD.class,
                    BaseActionE.class
            );

    @Override
    public List getActionClasses() {
        return actionClasses;
    }
}

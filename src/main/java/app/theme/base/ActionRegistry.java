/*
 * Hands ActionFactory a list of the five abstract base action classes.
 */
package app.theme.base;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

/**
 * 注册动作
 */
public class ActionRegistry extends ActionFactory.ActionListProvider {

    /**
     * Fixed-size: adding or removing entries throws UnsupportedOperationException.
     */
    private static final List actionClasses =
            Arrays.asList(BaseMoveAction.class, BaseFadeAction.class, BaseSpinAction.class, BaseFlipAction.class, BaseSwipeAction.class);

    @Override
    public List getActionClasses() {
        return actionClasses;
    }
}

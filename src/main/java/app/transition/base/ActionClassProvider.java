/*
 * Supplies ActionFactory with a fixed list of five abstract base classes.
 */
package app.transition.base;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ActionClassProvider extends ActionFactory.ActionListProvider {
    /**
     * Arrays.asList gives a fixed-size list, and the same instance goes to every caller, so adding
     * or removing entries throws.
     */
    private final static List actionClasses = Arrays.asList(
            SlideActionBase.class,
            FadeActionBase.class,
            ZoomActionBase.class,
            RotateActionBase.class,
            FlipActionBase.class
    );

    @Override
    public List getActionClasses() {
        return actionClasses;
    }
}

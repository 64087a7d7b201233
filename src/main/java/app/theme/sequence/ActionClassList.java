/*
 * Provides the five step action classes, A to E in that order, as one shared list. Arrays.asList
 * makes it fixed-size, so adding or removing throws.
 */
package app.theme.sequence;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class ActionClassList extends ActionFactory.ActionListProvider {

    private static final List<Class<? extends BaseAction>> actionClasses =
            Arrays.asList(StepActionA.class, StepActionB.class, StepActionC.class, StepActionD.class, StepActionE.class);

    @Override
    public List<Class<? extends BaseAction>> getActions() {
        return actionClasses;
    }

}

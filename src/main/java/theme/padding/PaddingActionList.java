/*
 * Supplies ActionFactory with its list of action classes, which holds SinglePaddingAction.class
 * four times and nothing else.
 */
package theme.padding;

import com.prisario.mediasdk.module.opengl.theme.action.SinglePaddingAction;

import java.util.List;

import app.util.ListUtils;

import app.theme.render.ActionFactory;

public final class PaddingActionList extends ActionFactory.ActionListProvider {

    @Override
    public List getActionClasses() {
        return ListUtils.listOf(SinglePaddingAction.class, SinglePaddingAction.class
                , SinglePaddingAction.class, SinglePaddingAction.class);
    }
}

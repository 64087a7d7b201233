/*
 * Gives the action list provider an unmodifiable one-element list holding just the
 * SinglePaddingFreezeAction class, shared by every instance through the static field.
 */
package app.theme.freeze;

import com.prisario.mediasdk.module.opengl.theme.action.SinglePaddingFreezeAction;

import java.util.Collections;
import java.util.List;

import app.theme.render.ActionFactory;

public class FreezeThemeActions extends ActionFactory.ActionListProvider {
    
    private static final List actions = Collections.singletonList(SinglePaddingFreezeAction.class);
    
    @Override
    public List getActions() {
        return actions;
    }
}

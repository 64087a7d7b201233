/*
 * Gives the action list provider four action classes that alternate Travel19 text actions with
 * single padding actions.
 */
package app.theme.travel3;

import com.prisario.mediasdk.module.opengl.theme.action.SinglePaddingAction;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel19.Travel19TextAction1;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel19.Travel19TextAction3;

import java.util.List;

import app.util.ListUtils;
import app.theme.render.ActionFactory;

public final class TravelThemeActions extends ActionFactory.ActionListProvider {
    
    @Override
    public List getActions() {
        // The array holds four entries in this order, with SinglePaddingAction repeated after each
        // text action class.
        return ListUtils.listOf(new Class[]{
                Travel19TextAction1.class, SinglePaddingAction.class,
                Travel19TextAction3.class, SinglePaddingAction.class
        });
    }
}

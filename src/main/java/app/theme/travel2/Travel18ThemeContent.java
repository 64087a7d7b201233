/*
 * Supplies the ordered list of five action classes for this travel theme: a text action, two
 * Travel18Action scenes, a second text action, and a final Travel18Action.
 */
package app.theme.travel2;

import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel18.Travel18Action;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel18.Travel18TextAction1;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel18.Travel18TextAction2;

import java.util.List;

import app.theme.render.ActionFactory;
import app.util.ListUtils;

public final class Travel18ThemeContent extends ActionFactory.ActionListProvider {
    @Override
    public List getActionClasses() {
        return ListUtils.listOf(new Class[]{Travel18TextAction1.class, Travel18Action.class, Travel18Action.class, Travel18TextAction2.class, Travel18Action.class});
    }
}

/*
 * Supplies the list of text action classes for Travel20, numbered 0 through 3 and kept in that
 * order.
 */
package app.travel.text;

import app.theme.render.ActionFactory.ActionListProvider;

import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel20.Travel20TextAction0;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel20.Travel20TextAction1;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel20.Travel20TextAction2;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel20.Travel20TextAction3;

import java.util.List;

import app.util.ListUtils;

public final class Travel20TextProvider extends ActionListProvider {

    @Override
    public List getActionClasses() {
        // Returns the classes themselves rather than instances, in the order of their numeric
        // suffixes.
        return ListUtils.listOf(new Class[]{Travel20TextAction0.class, Travel20TextAction1.class,
                Travel20TextAction2.class, Travel20TextAction3.class});
    }
}

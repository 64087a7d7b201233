/*
 * Supplies ActionFactory with the six Travel16 action classes, in order 0 to 5.
 */
package app.theme.travel;

import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action0;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action1;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action2;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action3;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action4;
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel16.Travel16Action5;

import java.util.List;

import app.util.ListUtils;

import app.theme.render.ActionFactory;

public final class Travel16ThemeActions extends ActionFactory.ActionListProvider {

    @Override
    public List getActionClasses() {
        // Entries are Class objects, not instances. The raw List return type gives callers no
        // compile-time check on element type.
        return ListUtils.listOfArray(
                Travel16Action0.class,
                Travel16Action1.class,
                Travel16Action2.class,
                Travel16Action3.class,
                Travel16Action4.class,
                Travel16Action5.class
               );
    }

}

/*
 * PagTemplate whose transitionAt ignores the position and creates a new PAG_PEN1 filter from
 * TransitionFactory on every call.
 */
package transition2;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import app.music.PagTemplate;

public final class PagePenTransition extends PagTemplate {
    @Override
    public TransitionFilter transitionAt(int position) {
        return TransitionFactory.create(TransitionType.PAG_PEN1
        );
    }
}

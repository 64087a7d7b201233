/*
 * A PAG template built on the single file 916.pag. Durations repeat every 39 positions, and
 * transitions cycle through the PAG_916_LONG group.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import app.util.ListUtils;
import app.imagecache.AppConfig;
import app.music.PagTemplate;

import java.util.List;

import org.libpag.PAGFile;

public final class Pag916Cycle39TransitionTemplate extends PagTemplate {
    @Override
    public long durationAt(int pos) {
        // Pos 0 and 39 get 2050, pos 38 and 77 get 1823, and the rest get 1330.
        switch (pos % 39) {
            case 0: return 2050;
            case 38: return 1823;
            default: return 1330;
        }
    }

    @Override
    public List loadItems() {
        // Each call loads the file again and returns a one-element list.
        return ListUtils.singletonList(PAGFile.Load(AppConfig.basePath + "/916.pag"));
    }

    @Override
    public TransitionFilter transitionAt(int pos) {
        final TransitionType[] types = TransitionGroup.PAG_916_LONG.getTypes();
        // Pos wraps over the group's types, so the transition sequence repeats with the length of
        // that array rather than the 39-slot duration cycle.
        TransitionType type = types[pos % types.length];
        return TransitionFilterFactory.create(type);
    }
}

/*
 * A PAG template built on the single file 916.pag. Durations repeat every 32 positions, and
 * transitions cycle through the PAG_916 group.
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

public final class Pag916TransitionTemplate extends PagTemplate {
    @Override
    public long durationAt(int pos) {
        // The slot is pos % 32. Pos 0 and 32 get 1600, pos 31 and 63 get 1750, and every other pos
        // gets 1380.
        switch (pos % 32) {
            case 0:
                return 1600;
            case 31:
                return 1750;
            default:
                return 1380;
        }
    }

    @Override
    public List loadItems() {
        // Reloads 916.pag on each call, whatever the current ratio is.
        return ListUtils.singletonList(PAGFile.Load(AppConfig.basePath + "/916.pag"));
    }

    @Override
    public TransitionFilter transitionAt(int pos) {
        final TransitionType[] types = TransitionGroup.PAG_916.getTypes();
        // The index wraps with the type array's length, so pos equal to that length reuses the
        // first transition type.
        TransitionType type = types[pos % types.length];
        return TransitionFilterFactory.create(type);
    }
}

/*
 * Drives a PAG-based template with two animation files. Durations repeat every 22 positions.
 * loadItems reads 1.pag and 2.pag from the base path, and fillItems puts exactly those into the
 * caller's list. transitionAt picks a transition per position by cycling through the PAG_PAIR
 * group.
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

/**
 * 加载1和2两个pag文件（转场）。
 */
public final class Pag12TransitionTemplate extends PagTemplate {
    @Override
    public long durationAt(int pos) {
        // Pos 0 and 22 get 1600, pos 21 and 43 get 2050, and all others get 2000.
        switch (pos % 22) {
            case 0: return 1600;
            case 21: return 2050;
            default: return 2000;
        }
    }

    @Override
    public List loadItems() {
        return ListUtils.listOf(new PAGFile[]{
                PAGFile.Load(AppConfig.basePath + "/1.pag"),
                PAGFile.Load(AppConfig.basePath + "/2.pag")
        });
    }

    @Override
    public void fillItems(List sources) {
        // The list is refilled in place, so the caller's reference ends up holding only the two
        // freshly loaded files. A null list is left untouched and no exception is thrown.
        if (sources != null) {
            sources.clear();
        }
        if (sources != null) {
            sources.addAll(loadItems());
        }
    }

    @Override
    public TransitionFilter transitionAt(int pos) {
        final TransitionType[] types = TransitionGroup.PAG_PAIR.getTypes();
        // Pos wraps around the group's type array. With n types, pos n maps back to the first
        // type. An empty array would make the modulo throw ArithmeticException.
        TransitionType type = types[pos % types.length];
        // A new filter object is created on every call.
        return TransitionFilterFactory.create(type);
    }
}

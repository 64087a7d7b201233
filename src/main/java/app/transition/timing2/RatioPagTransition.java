/*
 * Supplies a PAG template chosen by the configured aspect ratio, slot durations over a 13-slot
 * cycle, and transition filters that rotate through three shade types by index. loadPages refills
 * a caller's list with the single loaded file.
 */
package app.transition.timing2;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import org.libpag.PAGFile;

import app.imagecache.AppConfig;
import app.music.PagTemplate;
import app.util.ListUtils;

public final class RatioPagTransition extends PagTemplate {

    @Override
    public long getDuration(int index) {
        // Slot 0 is 2000, slot 12 is 3128 and the rest are 1835; index 25 gives slot 12.
        int pos = index % 13;
        switch (pos) {
            case 0:
                return 3500 - 1500;
            case 12:
                return 3500 - 372;
            default:
                return 3500 - 1665;
        }
    }

    @Override
    public List getPages() {
        String path = AppConfig.basePath;
        RatioType ratioType = AppConfig.ratioType;
        // The null check is needed because switching on a null enum throws NullPointerException;
        // null uses the same 11.pag as the default case.
        if (ratioType == null) {
            path += "/11.pag";
        } else {
            switch (ratioType) {
                // Listing default first still only catches values that match no other case.
                default:
                    path += "/11.pag";
                    break;
                case _3_4:
                    path += "/34.pag";
                    break;
                case _9_16:
                    path += "/916.pag";
                    break;
                case _16_9:
                    path += "/169.pag";
                    break;
                case _4_3:
                    path += "/43.pag";
                    break;
            }
        }
        // The file loaded from the path is wrapped as the list's one element.
        return ListUtils.toList(PAGFile.Load(path));
    }

    @Override
    public void loadPages(List pageList) {
        // The list is cleared and refilled in place; a null list is left alone.
        if (pageList != null) {
            pageList.clear();
        }
        if (pageList != null) {
            pageList.addAll(getPages());
        }
    }

    @Override
    public TransitionFilter getFilter(int index) {
        TransitionType type;
        // Index 4 gives slot 1, so SHADE_SQUARE; each call builds a new filter.
        int pos = index % 3;
        switch (pos) {
            case 0:
                type = TransitionType.SHADE_DIAMOND;
                break;
            case 1:
                type = TransitionType.SHADE_SQUARE;
                break;
            default:
                type = TransitionType.SHADE_SPLIT;
                break;
        }
        return TransitionFilterFactory.create(type);
    }
}

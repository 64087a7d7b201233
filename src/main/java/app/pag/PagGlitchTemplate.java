/*
 * Describes a PAG template on the 916.pag page. Its clip lengths follow a 14-position cycle and
 * its transitions alternate between two glitch effects.
 */
package app.pag;

import app.imagecache.AppConfig;
import app.music.PagTemplate;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import org.libpag.PAGFile;

import app.util.ListUtils;

public final class PagGlitchTemplate extends PagTemplate {
    @Override
    public long getDuration(int position) {
        // Each slot of the 14-step cycle has its own length. Slot 13 is the only one left to the
        // default, so position 27 gets 2506.
        switch (position % 14) {
            case 0:
                return 2483L;
            case 1:
            case 10:
                return 2167L;
            case 2:
                return 2183L;
            case 3:
                return 2233L;
            case 4:
            case 5:
            case 8:
                return 2117L;
            case 6:
            case 9:
                return 2133L;
            case 7:
                return 2083L;
            case 11:
                return 2100L;
            case 12:
                return 2150L;
            default:
                return 2506L;
        }
    }

    @Override
    public List<PAGFile> getPages() {
        return ListUtils.listOf(PAGFile.Load(AppConfig.resourceDir + "/916.pag"));
    }

    @Override
    public TransitionFilter getTransition(int positionAt) {
        // The low bit picks the effect: odd positions get GLITCH6 and even ones GLITCH5. In two's
        // complement this also holds for negative odd values, since -1 & 1 is 1.
        if ((positionAt & 1) == 1) {
            return TransitionFactory.create(TransitionType.PAG_INTEREST_GLITCH6);
        } else {
            return TransitionFactory.create(TransitionType.PAG_INTEREST_GLITCH5);
        }
    }
}

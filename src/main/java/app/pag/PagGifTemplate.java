/*
 * Describes a PAG template in three groups whose clip lengths repeat every 21 positions. It uses
 * one set of four gif paths for every ratio and a fixed glitch transition.
 */
package app.pag;

import app.music.PagTemplate;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

public final class PagGifTemplate extends PagTemplate {
    private final int groupCount = 3;

    @Override
    public int getGroupCount() {
        return groupCount;
    }

    @Override
    public long getDuration(int position) {
        // Durations follow a 21-slot cycle: slot 0 gets 1333, slot 20 gets 1632 and the rest get
        // 1700. Position 41 maps to slot 20.
        switch (position % 21) {
            case 0:
                return 1333L;
            case 20:
                return 1632L;
            default:
                return 1700L;
        }
    }

    @Override
    public String[][] getPaths(RatioType type) {
        return new String[][]{
                new String[]{"/1gif", "/2gif", "/3gif", "/4gif"},
        };
    }

    @Override
    public TransitionFilter getTransition(int positionAt) {
        return TransitionFactory.create(TransitionType.PAG_INTEREST_GLITCH5);
    }
}

/*
 * Frame source with fixed timing and one pair of gif paths for every ratio: the first six items
 * last 1000 ms and all later ones 600 ms.
 */
package app.cynono;

import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import app.music.BaseFrameSource;

public final class PresetTimingAndBackground extends BaseFrameSource {

    @Override
    public long getDuration(int index) {
        // Index 5 gives 1000 and index 6 gives 600; negative indices also get 1000.
        return index < 6 ? 1000L : 600L;
    }

    @Override
    public String[][] pathsFor(RatioType ratioType) {
        return new String[][]{new String[]{"/lb.gif", "/title.gif"}};
    }

    @Override
    public List createItems() {
        return null;
    }
}

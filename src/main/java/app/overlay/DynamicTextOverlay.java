/*
 * Provides one group of five path suffixes regardless of ratio, no preloaded items, and durations
 * that repeat every ten indices.
 */
package app.overlay;

import com.prisario.mediasdk.module.entity.RatioType;

import app.music.BaseFrameSource;

import java.util.List;

public final class DynamicTextOverlay extends BaseFrameSource {
    @Override public String[][] pathsFor(RatioType ratio) {
        return new String[][] {
            {"/textdynamic", "/1rtdynamic", "/2ltdynamic", "/3rtdynamic", "/4ltdynamic"}
        };
    }
    @Override public List createItems() { return null; }
    @Override public int count() { return 10; }
    @Override public long durationAt(int index) {
        // Indices 0, 1, 8 and 9 in each cycle of ten get 1200; the rest get 400, so index 18 gives
        // 1200 and index 13 gives 400.
        switch (index % 10) {
            case 0:
            case 1:
            case 8:
            case 9:
                return 400 * 3;
            default:
                return 400;
        }
    }
}

/*
 * Loads a single PAG file chosen by the configured aspect ratio and reports a fixed duration for
 * every index.
 */
package app.overlay;

import com.prisario.mediasdk.module.entity.RatioType;

import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import app.util.ListUtils;

import java.util.List;

import org.libpag.PAGFile;

public final class PagRatioOverlay extends BaseFrameSource {
    @Override public List loadItems() {
        RatioType ratio = AppConfig.ratioType;
        String suffix;
        // With no ratio configured, the square file is used; each case pairs two related ratios
        // onto one file, and unlisted ratios also fall back to "/11.pag".
        if (ratio == null) {
            suffix = "/11.pag";
        } else {
            switch (ratio) {
                case _16_9:
                case _2_1:
                    suffix = "/169.pag";
                    break;
                case _9_16:
                case _1_2:
                    suffix = "/916.pag";
                    break;
                case _3_4:
                case _2_3:
                    suffix = "/34.pag";
                    break;
                case _4_3:
                case _3_2:
                    suffix = "/43.pag";
                    break;
                default:
                    suffix = "/11.pag";
                    break;
            }
        }
        return ListUtils.singletonList(PAGFile.Load(AppConfig.basePath + suffix));
    }

    /**
     * Replaces the list's contents with a freshly loaded file on each call; a null list is left
     * untouched and nothing is loaded.
     */
    @Override public void fillItems(List items) {
        if (items != null) {
            items.clear();
        }
        if (items != null) {
            items.addAll(loadItems());
        }
    }

    @Override public List createItems() { return ListUtils.emptyList(); }
    /**
     * 40 * 30 = 1200 for every index.
     */
    @Override public long durationAt(int index) { return 40 * 30; }
}

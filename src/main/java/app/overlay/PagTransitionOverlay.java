/*
 * Loads a single PAG file chosen by the configured aspect ratio, gives durations that repeat in a
 * cycle of 39 indices, and supplies a randomly chosen transition for each index.
 */
package app.overlay;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import app.imagecache.AppConfig;
import app.music.PagTemplate;
import app.util.ListUtils;
import up.RandomPicker;

import java.util.List;

import kotlin.random.Random;

import org.libpag.PAGFile;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;

public final class PagTransitionOverlay extends PagTemplate {
    @Override public List loadItems() {
        RatioType ratio = AppConfig.ratioType;
        String suffix;
        // Null or unlisted ratios fall back to "/11.pag"; each case pairs two related ratios onto
        // one file.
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
     * Clears the given list and refills it with a newly loaded file on every call; a null list is
     * skipped.
     */
    @Override public void fillItems(List items) {
        if (items != null) {
            items.clear();
        }
        if (items != null) {
            items.addAll(loadItems());
        }
    }

    @Override public long durationAt(int index) {
        // The first index of each cycle gets 2050, the last 1712, the rest 1333: index 39 maps to
        // 0 (2050), and index 77 maps to 38 (1712).
        switch (index % 39) {
            case 0:
                return 2050;
            case 38:
                return 1712;
            default:
                return 1333;
        }
    }

    /**
     * The type is picked from every type in TransitionGroup.ALL using Kotlin's default Random, so
     * repeated calls for the same index can yield different transitions.
     */
    @Override public TransitionFilter transitionAt(int index) {
        return TransitionFactory.create(RandomPicker.pick(java.util.Arrays.asList(TransitionGroup.ALL.getTypes()), Random.Default));
    }
}

/*
 * A frame source that loads one PAG file chosen from AppConfig.ratio. Durations give a long slot
 * at the start of each nine-position cycle.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.entity.RatioType;

import app.util.ListUtils;
import app.imagecache.AppConfig;
import app.music.BaseFrameSource;

import java.util.List;

import org.libpag.PAGFile;

public final class PagRatioSwitchTemplate extends BaseFrameSource {
    @Override
    public long durationAt(int pos) {
        // Pos 0 and 9 get 3400, while pos 1 through 8 get 800.
        return (pos % 9 == 0) ? 3400 : 800;
    }

    @Override
    public List loadItems() {
        String subjectName = "/11.pag";
        RatioType currentRatio = AppConfig.ratio;
        // The null check avoids the NullPointerException that a switch on a null enum would throw.
        // In that case 11.pag is used.
        if (currentRatio == null) {
            subjectName = "/11.pag";
        } else {
            // A ratio value with no case here keeps the 11.pag default.
            switch (currentRatio) {
                case _16_9: subjectName = "/169.pag"; break;
                case _9_16: subjectName = "/916.pag"; break;
                case _4_3: subjectName = "/43.pag"; break;
                case _3_4: subjectName = "/34.pag"; break;
            }
        }

        return ListUtils.singletonList(PAGFile.Load(AppConfig.basePath + subjectName));
    }

    @Override
    public List createItems() {
        return null;
    }
}

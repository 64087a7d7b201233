/*
 * fillItems swaps the caller's list contents for the result of loadItems. That result is one PAG
 * file, chosen at load time from the ratio stored in AppConfig. Durations cycle every 12
 * positions.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import app.util.ListUtils;
import app.imagecache.AppConfig;
import app.music.PagTemplate;

import java.util.List;

import org.libpag.PAGFile;

/**
 * 按当前画面比例加载对应的pag文件，转场使用PAG_INTEREST_CAMERA2。
 */
public final class PagInterestCameraTemplate extends PagTemplate {
    @Override
    public long durationAt(int pos) {
        // Pos 0 and 12 get 2033, pos 11 and 23 get 3558, and all others get 3550.
        switch (pos % 12) {
            case 0: return 2033;
            case 11: return 3558;
            default: return 3550;
        }
    }

    @Override
    public List loadItems() {
        // 11.pag stays the choice when no ratio is set or the ratio is a value not listed below.
        String subjectName = "/11.pag";
        RatioType currentRatio = AppConfig.ratio;
        // This check must come before the switch, because switching on a null enum throws
        // NullPointerException.
        if (currentRatio == null) {
            subjectName = "/11.pag";
        } else {
            switch (currentRatio) {
                case _16_9: subjectName = "/169.pag"; break;
                case _9_16: subjectName = "/916.pag"; break;
                case _4_3: subjectName = "/43.pag"; break;
                case _3_4: subjectName = "/34.pag"; break;
            }
        }

        // The ratio is read at each call, so changing AppConfig.ratio before refilling the list
        // selects another file.
        return ListUtils.singletonList(PAGFile.Load(AppConfig.basePath + subjectName));
    }

    @Override
    public void fillItems(List sources) {
        // Clears and then adds to the same list object, so holders of that reference see the new
        // contents. A null list is ignored.
        if (sources != null) {
            sources.clear();
        }
        if (sources != null) {
            sources.addAll(loadItems());
        }
    }

    @Override
    public TransitionFilter transitionAt(int pos) {
        // Ignores pos, so every position gets a fresh filter of the same type.
        return TransitionFilterFactory.create(TransitionType.PAG_INTEREST_CAMERA2);
    }
}

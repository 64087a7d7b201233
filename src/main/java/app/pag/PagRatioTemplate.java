/*
 * Describes a PAG template whose single page is chosen from the configured canvas ratio. Clip
 * lengths are mostly equal and one camera transition is used throughout.
 */
package app.pag;

import app.imagecache.AppConfig;
import app.music.PagTemplate;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import org.libpag.PAGFile;

import app.util.ListUtils;

public final class PagRatioTemplate extends PagTemplate {
    @Override
    public long getDuration(int position) {
        // Every 33rd clip, at positions 32, 65, 98 and so on, runs 2155 instead of 1500.
        return position % 33 == 32 ? 2155L : 1500L;
    }

    @Override
    public List<PAGFile> getPages() {
        // 按照设置的画布比例选择素材
        String path;
        // The four wider-than-tall ratios take 169.pag and the four taller-than-wide ones take
        // 916.pag. A null ratio or any other value falls back to 11.pag.
        RatioType ratioType = AppConfig.ratioType;
        if (ratioType == null) {
            path = "/11.pag";
        } else {
            switch (ratioType) {
                case _16_9:
                case _4_3:
                case _2_1:
                case _3_2:
                    path = "/169.pag";
                    break;
                case _9_16:
                case _3_4:
                case _1_2:
                case _2_3:
                    path = "/916.pag";
                    break;
                default:
                    path = "/11.pag";
                    break;
            }
        }
        return ListUtils.listOf(PAGFile.Load(AppConfig.resourceDir + path));
    }

    @Override
    public void updatePages(List<PAGFile> pages) {
        // The caller's list is emptied and refilled in place, so holders of that reference see the
        // new page. A null list is left alone.
        if (pages != null) {
            pages.clear();
        }
        // 根据画布比例切换资源文件
        if (pages != null) {
            pages.addAll(getPages());
        }
    }

    @Override
    public TransitionFilter getTransition(int positionAt) {
        return TransitionFactory.create(TransitionType.PAG_INTEREST_CAMERA2);
    }
}

/*
 * Builds a PAG transition template from three PAG animation files in the configured resource
 * directory. getPagFiles picks the file suffix from the globally configured aspect ratio, and
 * refreshPagFiles refills a caller's list in place with a fresh load. getTransitionFilter
 * alternates between two glitch filters by the parity of the version number. Per-index durations
 * come from the shared upbeat-funk beat table.
 */
package app.cynono;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import org.libpag.PAGFile;

import app.util.ListUtils;

public final class PresetPagTransition extends app.music.PagTemplate {
    @Override
    public List getPagFiles() {
        // The ratio is read from static config on every call, so a change applies to the next load
        // or refresh.
        RatioType ratio = app.imagecache.AppConfig.ratioType;
        if (ratio == RatioType._9_16) {
            return ListUtils.mutableListOf(new PAGFile[]{PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/1_916.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/2_916.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/3_916.pag")});
        } else if (ratio == RatioType._3_4) {
            return ListUtils.mutableListOf(new PAGFile[]{PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/1_34.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/2_34.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/3_34.pag")});
        } else if (ratio == RatioType._16_9) {
            return ListUtils.mutableListOf(new PAGFile[]{PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/1_169.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/2_169.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/3_169.pag")});
        } else if (ratio == RatioType._4_3) {
            return ListUtils.mutableListOf(new PAGFile[]{PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/1_43.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/2_43.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/3_43.pag")});
        }
        // Any ratio not matched above, including null, falls through to the square "_11" set,
        // because every test is a plain == comparison.
        return ListUtils.mutableListOf(new PAGFile[]{PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/1_11.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/2_11.pag"), PAGFile.Load(app.imagecache.AppConfig.resourceDir + "/3_11.pag")});
    }

    @Override
    public void refreshPagFiles(List pagFileList) {
        // The list is emptied and refilled in place, so any holder of the same reference sees the
        // new files; a null list is left untouched and nothing is loaded.
        if (pagFileList != null) {
            pagFileList.clear();
        }
        if (pagFileList != null)
            pagFileList.addAll(getPagFiles());
    }

    @Override
    public TransitionFilter getTransitionFilter(int version) {
        // The low bit decides: version 3 gives 3 & 1 = 1 and GLITCH6, version 4 gives GLITCH5.
        // Negative odd values such as -3 also give 1, unlike -3 % 2.
        if ((version & 1) == 1) {
            return com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory.create(TransitionType.PAG_INTEREST_GLITCH6);
        } else {
            return com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory.create(TransitionType.PAG_INTEREST_GLITCH5);
        }
    }

    @Override
    public long getDuration(int p2) {
        // This uses the same singleton table as PresetTransitionB, so both give equal durations
        // for the same index.
        return app.beats.UpbeatFunkBeats.instance.durationAt(p2);
    }
}

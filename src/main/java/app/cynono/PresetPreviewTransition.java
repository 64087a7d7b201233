/*
 * Describes a template whose preview is one bitmap loaded from the resource directory and whose
 * transition is always the PAG_CARTON10 filter, whatever the version.
 */
package app.cynono;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import app.util.ListUtils;
import app.util2.BitmapLoader;

public final class PresetPreviewTransition extends app.music.PagTemplate {
    @Override
    public List getPreviewFrames(RatioType ratio, int version) {
        // The ratio and version are ignored; the path is "/t" plus the inherited previewIndex, so
        // previewIndex 2 loads resourceDir + "/t2".
        return ListUtils.listOf(new Bitmap[]{BitmapLoader.load(app.imagecache.AppConfig.resourceDir + "/t" + previewIndex)});
    }

    @Override
    public TransitionFilter getTransitionFilter(int version) {
        return com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory.create(TransitionType.PAG_CARTON10);
    }
}

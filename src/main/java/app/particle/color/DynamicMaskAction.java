/*
 * Wraps the first dynamic bitmap of a media item in one GL filter. Once the output size is known,
 * it lays that filter out from the left-top corner with a scale chosen by the output's shape.
 */
package app.particle.color;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.Collections;
import java.util.List;

import app.particle.base.ParticleActionBase;

public class DynamicMaskAction extends ParticleActionBase {

    @Override
    protected void initFilters(MediaItem item, int index) {
        GlFilter filter = new GlFilter();
        // This is a fixed one-element list, so onOutputSize can read index 0 once this method has
        // run.
        filters = Collections.singletonList(filter);
        filter.setBitmaps(item.getDynamicMitmaps().get(0));
    }

    @Override
    protected void onOutputSize(int initState, int outputWidth, int outputHeight) {
        // Skips layout when called before initFilters has filled the list.
        if (filters == null) {
            return;
        }
        GlFilter filter = filters.get(0);
        // Portrait output gets 1.6, landscape 2.2 and square 2.4; for example, 720x1280 takes the
        // first branch.
        if (outputWidth < outputHeight) {

            filter.setLayout(outputWidth, outputHeight,
                    AnimateInfo.ORIENTATION.LEFT_TOP, 0.0f, 1.6f);
        } else if (outputHeight < outputWidth) {
            filter.setLayout(outputWidth, outputHeight,
                    AnimateInfo.ORIENTATION.LEFT_TOP, 0.0f, 2.2f);
        } else {
            filter.setLayout(outputWidth, outputHeight,
                    AnimateInfo.ORIENTATION.LEFT_TOP, 0.0f, 2.4f);
        }
    }
}

/*
 * Configures a BlurFilter subclass with fixed four-part timing and gives each filter item a
 * flipped matrix. The other hooks are either empty or return null. The parent reads the segment
 * list, the segment count and the two 4800 totals, so these values must stay consistent with each
 * other.
 */
package app.effect;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import java.util.List;

import app.util.ListUtils;
import app.effect.blur.BlurFilter;

public final class FourSegmentEffect extends BlurFilter {

    @Override
    protected int getSegmentCount() {
        return 4;
    }

    @Override
    protected List getSegments() {
        // The first four pairs tile 0 to 4800 in steps of 1200. Each of the last four repeats the
        // later half of one of them; for example, (1800, 2400) is the second half of (1200, 2400).
        return ListUtils.listOf(new BitmapEntity(0, 1200), new BitmapEntity(1200, 2400), new BitmapEntity(2400, 3600), new BitmapEntity(3600, 4800),
                (new BitmapEntity(600, 1200)),
                (new BitmapEntity(1800, 2400)),
                (new BitmapEntity(3000, 3600)),
                (new BitmapEntity(4200, 4800))
        );
    }

    @Override
    protected BitmapEntity getNullResult(int index) {
        return null;
    }

    @Override
    protected void setupItem(MediaItem item, int duration) {

    }

    @Override
    protected void applyEffects(int index, int frameTotal, int frameDuration) {

    }

    @Override
    protected void updateTarget(int index, ActionTarget2 target) {

    }

    @Override
    protected void updateFilterItem(int index, FilterItem result) {
        super.updateFilterItem(index, result);
        // This runs after super, so the flipped matrix is the last one set on the result. A null
        // result is skipped.
        if (result != null) {
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            result.setMatrix(matrix);
        }
    }

    @Override
    protected int getTotalTime() {
        // 4800 equals the end value of the last segment pair and matches getDuration.
        return 4800;
    }


    @Override
    protected int getDuration() {
        return 4800;
    }
}

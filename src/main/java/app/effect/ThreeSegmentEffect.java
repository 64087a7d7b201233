/*
 * Runs a SegmentTheme over three equal segments and overrides setupFilters with a no-op. After the
 * parent's update, each non-null filter item gets an original matrix flipped with flags false,
 * true.
 */
package app.effect;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

import app.util.ListUtils;
import app.theme.segment.SegmentTheme;

public final class ThreeSegmentEffect extends SegmentTheme {

    @Override
    protected int getSegmentCount() {
        return 3;
    }

    @Override
    protected List getSegments() {
        // Each segment is 1140 wide, so the last one ends at 3 × 1140 = 3420, which is the value
        // getDuration returns.
        return ListUtils.listOf(new BitmapEntity(0, 1140), new BitmapEntity(1140, 2280), new BitmapEntity(2280, 3420));
    }

    @Override
    protected void setupFilters(List transforms, int frameDuration) {

    }

    @Override
    protected void updateFilterItem(int index, FilterItem result) {
        super.updateFilterItem(index, result);
        if (result != null) {
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            result.setMatrix(matrix);
        }
    }

    @Override
    protected int getDuration() {
        return 3420;
    }
}

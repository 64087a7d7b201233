/*
 * Cube-move theme with two filters over two bitmap segments, 0 to 1000 and 1000 to 2000, and a
 * total of 2000 from getDuration. Every non-null filter item gets a flipped matrix after the
 * superclass sets its own. Per-segment filter setup is left empty.
 */
package app.mediafilter;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

import app.theme.cube2.CubeMoveTheme;
import app.util.ListUtils;

public final class TwoSegmentFlipFilter extends CubeMoveTheme {

    @Override
    protected int getFilterCount() {
        return 2;
    }

    @Override
    protected List createSegments() {
        return ListUtils.listOf(new BitmapEntity[]{new BitmapEntity(0L, 1000L), new BitmapEntity(1000L, 2000L)});
    }

    @Override
    protected void setupFilters(List currentSegment, int currentSegmentIndex) {

    }


    @Override
    protected void applyFilterMatrix(int bitmapFilterIndex, FilterItem filterItem) {
        super.applyFilterMatrix(bitmapFilterIndex, filterItem);
        if (filterItem != null) {
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filterItem.setMatrix(matrix);
        }
    }

    @Override
    protected int getDuration() {
        return 2000;
    }
}

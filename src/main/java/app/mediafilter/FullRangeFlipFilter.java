/*
 * Cube-move theme reduced to one bitmap segment running from 0 to Long.MAX_VALUE. It does no
 * per-segment filter setup. After the superclass sets its matrix, every non-null filter item gets
 * the flipped matrix from MatrixUtils.flip(matrix, false, true).
 */
package app.mediafilter;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

import app.theme.cube2.CubeMoveTheme;
import app.util.ListUtils;

public class FullRangeFlipFilter extends CubeMoveTheme {


    @Override
    protected List createSegments() {
        return ListUtils.listOf(new BitmapEntity[]{new BitmapEntity(0L, Long.MAX_VALUE)});
    }

    /**
     * Left empty, so the superclass per-segment filter setup is replaced by nothing.
     */
    @Override
    protected void setupFilters(List currentSegment, int currentSegmentIndex) {

    }


    @Override
    protected void applyFilterMatrix(int bitmapFilterIndex, FilterItem filterItem) {
        super.applyFilterMatrix(bitmapFilterIndex, filterItem);
        // Unlike FirstSegmentFlipFilter, every index is flipped, not only index 0.
        if (filterItem != null) {
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filterItem.setMatrix(matrix);
        }
    }
}

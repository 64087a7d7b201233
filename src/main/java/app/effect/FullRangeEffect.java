/*
 * Runs the CubeMoveTheme over a single segment from 0 to Long.MAX_VALUE and adds no filters of its
 * own. After the parent update, each non-null filter item gets a fresh original matrix flipped
 * with flags false, true.
 */
package app.effect;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

import app.util.ListUtils;
import app.theme.cube2.CubeMoveTheme;

public final class FullRangeEffect extends CubeMoveTheme {

    @Override
    protected List getSegments() {
        return ListUtils.mutableListOf(new BitmapEntity(0, Long.MAX_VALUE));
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
}

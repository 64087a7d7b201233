/*
 * CubeMoveTheme variant with a single time range from 0 to Long.MAX_VALUE and no filter setup. It
 * gives each non-null filter a matrix flipped by MatrixUtils.flip(false, true) and draws all
 * filter items in order.
 */
package app.video.clip;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

import app.theme.cube2.CubeMoveTheme;
import app.util.ListUtils;

public final class FilterClip extends CubeMoveTheme {
    @Override
    protected List getTimeRanges() {
        return ListUtils.listOf(new BitmapEntity(0L, Long.MAX_VALUE));
    }

    @Override
    protected void setupFilters(List filters, int width) {

    }

    @Override
    protected void applyFlipMatrix(int num, FilterItem filter) {
        // The inherited handling runs first, so the matrix set below is the last one applied.
        super.applyFlipMatrix(num, filter);
        if (filter != null) {
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filter.setMatrix(matrix);
        }
    }

    @Override
    public void drawFilters(int num) {
        // When filterItems is null, nothing is drawn.
        if (this.filterItems != null) {
            for (FilterItem filter : this.filterItems) {
                filter.drawFrame(num);
            }
        }
    }
}

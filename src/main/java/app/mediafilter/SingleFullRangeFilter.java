/*
 * Base theme with one segment covering 0 to Long.MAX_VALUE, whose filter items get a flipped
 * matrix.
 */
package app.mediafilter;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

import theme.BaseTheme;
import app.util.ListUtils;

public final class SingleFullRangeFilter extends BaseTheme {
    @Override
    protected List createSegments() {
        return ListUtils.singletonList(new BitmapEntity(0L, Long.MAX_VALUE));
    }

    /**
     * Returns null for every index instead of looking in the segment list.
     */
    @Override
    protected BitmapEntity getSegment(int bitmapFilterIndex) {
        return null;
    }

    /**
     * super.applyFilterMatrix is not called, so the flipped matrix is the only one set on the
     * item.
     */
    @Override
    protected void applyFilterMatrix(int bitmapFilterIndex, FilterItem filterItem) {
        if (filterItem != null) {
            filterItem.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
        }
    }
}

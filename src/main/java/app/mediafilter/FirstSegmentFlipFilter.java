/*
 * Segment theme with a single bitmap segment from 0 to the inherited duration. Filter index 0 then
 * gets the matrix produced by MatrixUtils.flip(matrix, false, true) on top of the superclass
 * setup.
 */
package app.mediafilter;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import segment.SegmentTheme;

import java.util.List;

import app.util.ListUtils;

public final class FirstSegmentFlipFilter extends SegmentTheme {
    @Override
    protected List createSegments() {
        return ListUtils.singletonList(new BitmapEntity(0L, duration));
    }

    @Override
    protected void applyFilterMatrix(int index, FilterItem filterItem) {
        super.applyFilterMatrix(index, filterItem);
        // Only index 0 is replaced; other indices keep what the superclass set, and a null item is
        // skipped.
        if(index == 0 && filterItem != null){
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix,false,true);
            filterItem.setMatrix(matrix);
        }
    }
}

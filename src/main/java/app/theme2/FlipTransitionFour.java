/*
 * Narrows the inherited timed flip theme to one bitmap entity running from 0 to endTime. After the
 * base class creates each filter, the filter at index 0 gets a vertically flipped matrix.
 */
package app.theme2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

import timedflip.TimedFlipBase;
import app.util.ListUtils;

public final class FlipTransitionFour extends TimedFlipBase {

    @Override
    protected List<BitmapEntity> getEntities() {
        // endTime is inherited; the entity covers the whole span from 0 to it.
        return ListUtils.singletonList(new BitmapEntity(0, endTime));
    }

    @Override
    protected void onFilterCreated(int i, FilterItem filterItem) {
        super.onFilterCreated(i, filterItem);
        // The first filter renders upside down, so flip it vertically
        if (i == 0 && filterItem != null) {
            // The flip is applied to a fresh original matrix, not to the filter's current one.
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filterItem.setMatrix(matrix);
        }
    }
}

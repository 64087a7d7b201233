/*
 * Narrows the inherited theme to one open-ended bitmap entity and flips every filter it creates
 * vertically, not only index 0 as the other flip transitions do.
 */
package app.theme2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

import app.particle.effects.SparkleTheme;
import app.util.ListUtils;

public final class FlipTransitionThree extends SparkleTheme {

    @Override
    protected List<BitmapEntity> getEntities() {
        return ListUtils.singletonList(new BitmapEntity(0, Long.MAX_VALUE));
    }

    @Override
    protected void onFilterCreated(int i, FilterItem filterItem) {
        super.onFilterCreated(i, filterItem);
        // Every filter is flipped vertically here
        if (filterItem != null) {
            // Each filter gets its own fresh flipped matrix.
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filterItem.setMatrix(matrix);
        }
    }
}

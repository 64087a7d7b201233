/*
 * Builds a SparkleTheme over 6800 units with three back-to-back time ranges, and flips each
 * non-null filter item's texture vertically after the base filter setup.
 */
package theme.effect2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import app.particle.effects.SparkleTheme;

import java.util.List;

import app.util.ListUtils;

public final class ThreeStepFlipTheme extends SparkleTheme {
    @Override
    protected List<BitmapEntity> getTimeRanges() {
        // Ranges of 2800, 2000 and 2000 meet without a gap and end at 6800, the value returned by
        // getTotalDuration.
        return ListUtils.listOfAll(new BitmapEntity[]{new BitmapEntity(0, 2800), new BitmapEntity(2800, 4800), new BitmapEntity(4800, 6800)});
    }

    @Override
    protected int getTotalDuration() {
        return 6800;
    }

    @Override
    protected void setupFilter(int i, FilterItem filterItem) {
        super.setupFilter(i, filterItem);
        if (filterItem != null) {
            // flip the texture vertically
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filterItem.setMatrix(matrix);
        }

    }
}

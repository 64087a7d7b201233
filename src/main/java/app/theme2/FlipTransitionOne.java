/*
 * Narrows the inherited filter theme to one bitmap entity with no practical end time and returns
 * no entity for any lookup number. The size, action-target and item-applied hooks do nothing.
 * After the base class creates each filter, only the one at index 0 gets a vertically flipped
 * matrix.
 */
package app.theme2;

import app.effect.blur.BlurFilter;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import java.util.List;

import app.util.ListUtils;

public final class FlipTransitionOne extends BlurFilter {

    @Override
    protected List<BitmapEntity> getEntities() {
        // Long.MAX_VALUE as the end keeps this single entity open for any playback time.
        return ListUtils.singletonList(new BitmapEntity(0, Long.MAX_VALUE));
    }

    @Override
    protected BitmapEntity getEntity(int number) {
        // Returns null for every number.
        return null;
    }

    @Override
    protected void onFilterCreated(int index, FilterItem filterItem) {
        super.onFilterCreated(index, filterItem);
        // The first filter renders upside down, so flip it vertically
        if (index == 0 && filterItem != null) {
            // Starts from a fresh original matrix, so only the flip is applied.
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filterItem.setMatrix(matrix);
        }
    }

    @Override
    protected void onSizeChanged(int index, int width, int height) {

    }

    @Override
    protected void onActionTarget(int index, ActionTarget2 target) {

    }

    @Override
    protected void onItemApplied(MediaItem item, int index) {

    }
}

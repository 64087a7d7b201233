/*
 * Narrows the inherited flip theme to one open-ended bitmap entity and returns no entity for any
 * lookup number. The size and action-target hooks do nothing, and only the filter at index 0 gets
 * a vertically flipped matrix after the base class creates it.
 */
package app.theme2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import java.util.List;

import flip.FlipBase;
import app.util.ListUtils;

public final class FlipTransitionTwo extends FlipBase {

    @Override
    protected List<BitmapEntity> getEntities() {
        // Long.MAX_VALUE as the end keeps the one entity active for any playback time.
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
            // Flip is built on a fresh original matrix rather than the filter's current one.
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
}

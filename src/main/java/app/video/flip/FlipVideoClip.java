/*
 * ActionTheme variant with one time range from 0 to 2400. It has no range for any single index,
 * makes no action updates and gives each filter a flipped matrix.
 */
package app.video.flip;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import java.util.List;

import app.theme.action.ActionTheme;
import app.util.ListUtils;

public final class FlipVideoClip extends ActionTheme {
    @Override
    protected List getTimeRanges() {
        return ListUtils.singletonList(new BitmapEntity(0L, 2400L));
    }

    @Override
    protected BitmapEntity getTimeRange(int num) {
        // Returns null for every index.
        return null;
    }

    @Override
    protected void applyFlipMatrix(int num, FilterItem filter) {
        if (filter != null) {
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filter.setMatrix(matrix);
        }
    }

    @Override
    protected void updateAction(int num, ActionTarget2 imageObject) {
    }
}

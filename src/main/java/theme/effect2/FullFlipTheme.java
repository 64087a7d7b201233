/*
 * Builds a filter theme with one time range that covers all playback, does no per-item setup, and
 * gives each non-null filter item a vertically flipped texture matrix.
 */
package theme.effect2;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import app.filtertheme.FilterThemeBase;

import java.util.List;

import app.util.ListUtils;

public final class FullFlipTheme extends FilterThemeBase {
    @Override
    protected List<BitmapEntity> getTimeRanges() {
        // A single range from 0 to Long.MAX_VALUE, so it never ends during playback.
        return ListUtils.listOf(new BitmapEntity(0, Long.MAX_VALUE));
    }

    @Override
    protected void initItems(List<MediaItem> mediaItems, int countPerItem) {
    }

    @Override
    protected void setupFilter(int i, FilterItem filterItem) {
        super.setupFilter(i, filterItem);
        // The base setup runs first, and the matrix is set only when an item exists.
        if (filterItem != null) {
            // flip the texture vertically
            float[] matrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(matrix, false, true);
            filterItem.setMatrix(matrix);
        }

    }
}

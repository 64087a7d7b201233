/*
 * Builds on BlurWidgetTheme with a single bitmap entity covering 0 to Long.MAX_VALUE. It ignores
 * any layers or width passed to setBitmaps, and it sets a vertically flipped matrix on each
 * non-null filter after the parent's setup.
 */
package app.filter;

import android.graphics.Bitmap;

import app.theme.blur.BlurWidgetTheme;
import app.util.ListUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

public final class FlipListTheme extends BlurWidgetTheme {

    @Override
    protected List<BitmapEntity> getEntities() {
        return ListUtils.listOf(
                new BitmapEntity(0L, Long.MAX_VALUE));
    }

    @Override
    protected void setBitmaps(List<Bitmap> layers, int widthPixels) {

    }

    @Override
    protected void setupFilter(int position, FilterItem filter) {
        // A null filter still goes through the parent's setup but gets no flip.
        super.setupFilter(position, filter);

        if (filter != null) {
            // 上下翻转纹理
            float[] localMatrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(localMatrix, false, true);
            filter.setMatrix(localMatrix);
        }

    }
}

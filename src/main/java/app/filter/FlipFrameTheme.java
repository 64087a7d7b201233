/*
 * A SparkleTheme variant that supplies one bitmap entity spanning 0 to Long.MAX_VALUE and, after
 * the parent has configured each filter, sets a vertically flipped matrix on it.
 */
package app.filter;

import app.particle.effects.SparkleTheme;
import app.util.ListUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

public final class FlipFrameTheme extends SparkleTheme
{
    @Override
    protected List<BitmapEntity> getEntities()
    {
        return ListUtils.listOf(
                new BitmapEntity(0L, Long.MAX_VALUE));
    }

    @Override
    protected void setupFilter(int position, FilterItem filter)
    {
        // Runs before the flip, so the flipped matrix is the last matrix set on the filter.
        super.setupFilter(position, filter);
        if (filter != null)
        {
            // 上下翻转纹理
            float[] localMatrix = MatrixUtils.getOriginalMatrix();
            MatrixUtils.flip(localMatrix, false, true);
            filter.setMatrix(localMatrix);
        }
    }
}

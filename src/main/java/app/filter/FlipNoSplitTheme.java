/*
 * A BaseTheme with one bitmap entity spanning 0 to Long.MAX_VALUE and no per-position time span,
 * whose filter setup only sets a vertically flipped matrix.
 */
package app.filter;

import app.theme.base.BaseTheme;
import app.util.ListUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

public final class FlipNoSplitTheme extends BaseTheme
{
    @Override
    protected List<BitmapEntity> getEntities()
    {
        return ListUtils.listOf(
                new BitmapEntity(0L, Long.MAX_VALUE));
    }

    @Override
    protected BitmapEntity getTimeSpan(int position)
    {
        return null;
    }

    @Override
    protected void setupFilter(int position, FilterItem filter)
    {
        // Unlike the other flip themes, this override makes no super.setupFilter call, so the flip
        // is the only setup the filter receives here.
        if (filter != null)
        {
            filter.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
        }
    }

}

/*
 * A MoveActionTheme variant that draws one bitmap entity from 0 to Long.MAX_VALUE. It sets a
 * vertically flipped matrix on each non-null filter once the parent's filter setup has run.
 */
package app.filter;

import app.theme6.MoveActionTheme;
import app.util.ListUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import java.util.List;

public final class FlipSimpleTheme extends MoveActionTheme
{
    @Override
    protected List<BitmapEntity> getEntities()
    {
        return ListUtils.listOf(new BitmapEntity(0L, Long.MAX_VALUE));
    }

    @Override
    protected void setupFilter(int position, FilterItem filter)
    {
        // Parent setup comes first, so the flip is set last.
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

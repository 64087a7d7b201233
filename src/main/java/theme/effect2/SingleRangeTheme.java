/*
 * Builds a range theme with one range from 0 to Long.MAX_VALUE and no range of its own for any
 * item.
 */
package theme.effect2;

import com.prisario.mediasdk.module.entity.BitmapEntity;

import app.rangetheme.RangeThemeBase;

import java.util.List;

import app.util.ListUtils;

public final class SingleRangeTheme extends RangeThemeBase {
    @Override
    protected List<BitmapEntity> getTimeRanges() {
        return ListUtils.listOf(new BitmapEntity(0, Long.MAX_VALUE));
    }

    @Override
    protected BitmapEntity getItemRange(int itemIndex) {
        // null for every itemIndex.
        return null;
    }
}

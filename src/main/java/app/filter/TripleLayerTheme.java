/*
 * A BaseThemeRenderer that reports three layers while creating only one bitmap entity. The entity
 * spans 0 to Long.MAX_VALUE and is wrapped by ListUtils.listOfArray.
 */
package app.filter;

import app.theme.render.BaseThemeRenderer;
import app.util.ListUtils;

import com.prisario.mediasdk.module.entity.BitmapEntity;

import java.util.List;

public final class TripleLayerTheme extends BaseThemeRenderer {

    @Override
    protected List<BitmapEntity> createEntities() {
        return ListUtils.listOfArray(
                new BitmapEntity(0L, Long.MAX_VALUE));
    }

    @Override
    public int getLayerCount() {
        return 3;
    }

}

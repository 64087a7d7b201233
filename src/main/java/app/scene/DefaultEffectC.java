/*
 * Declares a single layer whose only segment runs from 0 to Long.MAX_VALUE, leaving all drawing to
 * the base renderer.
 */
package app.scene;

import app.theme.render.BaseThemeRenderer;

import app.util.ListUtils;

import com.prisario.mediasdk.module.entity.BitmapEntity;

import java.util.List;

public final class DefaultEffectC extends BaseThemeRenderer {

    @Override
    public int getLayerCount() {
        return 1;
    }

    @Override
    protected List createSegments() {
        return ListUtils.listOf(
                new BitmapEntity(0L, Long.MAX_VALUE)
        );
    }
}

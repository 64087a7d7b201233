package theme;

import com.prisario.mediasdk.module.entity.BitmapEntity;

import java.util.List;

/**
 * The time theme base as the themes of this package name its parts: the widget windows come from
 * {@link #createSegments()} or one by one from {@link #getSegment(int)}; see
 * {@link app.theme.render.BaseTheme}.
 */
public class BaseTheme extends app.theme.render.BaseTheme {

    @Override
    protected List<BitmapEntity> getTimeRanges() {
        return createSegments();
    }

    protected List<BitmapEntity> createSegments() {
        return super.getTimeRanges();
    }

    @Override
    protected BitmapEntity createEntity(int index) {
        return getSegment(index);
    }

    protected BitmapEntity getSegment(int index) {
        return super.createEntity(index);
    }
}

/*
 * Filter theme with no default filters that always reports itself animated. For each non-null
 * media item it builds two GlFilters from the item's first two dynamic bitmaps, then places them
 * by aspect ratio. onProgressChanged forwards the time to applyProgress.
 */
package theme.classic;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import dynamicfilter.DynamicFilterTheme;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DynamicMitmapTheme extends DynamicFilterTheme {
  @Override
  protected List getDefaultFilters() {
    // Starts with no filters until bindMitmaps supplies them.
    return CollectionsKt.emptyList();
  }

  @Override
  protected boolean isAnimated(List list) {
    return true;
  }

  @Override
  protected void bindMitmaps(MediaItem mediaItem, int index) {
    // A null item leaves the current filter list untouched; every other call replaces it with two
    // new filters.
    if (mediaItem != null) {
      GlFilter glFilter0 = new GlFilter();
      GlFilter glFilter1 = new GlFilter();
      this.filters = CollectionsKt.mutableListOf(glFilter0, glFilter1);
      // Requires getDynamicMitmaps() to hold at least two entries.
      glFilter0.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
      glFilter1.setBitmaps(mediaItem.getDynamicMitmaps().get(1));
    }
  }

  @Override
  protected void layoutFilters(int index, int width, int height) {
    // Skips layout while no filters have been bound.
    if (this.filters == null) {
      return;
    }
    // Three aspect cases; only width > height puts the second filter at RIGHT_TOP.
    if (width < height) {
      // The first filter always anchors LEFT_BOTTOM; its last argument is 1.5 in portrait, 3.0 in
      // landscape and 2.0 in square.
      this.filters.get(0).adjustLayout(width, height, ORIENTATION.LEFT_BOTTOM, 0.0f, 1.5f);
      this.filters.get(1).adjustLayout(width, height, ORIENTATION.TOP, 0.0f, 1.0f);
    } else if (width > height) {
      this.filters.get(0).adjustLayout(width, height, ORIENTATION.LEFT_BOTTOM, 0.0f, 3.0f);
      this.filters.get(1).adjustLayout(width, height, ORIENTATION.RIGHT_TOP, 0.0f, 0.75f);
    } else {
      this.filters.get(0).adjustLayout(width, height, ORIENTATION.LEFT_BOTTOM, 0.0f, 2.0f);
      this.filters.get(1).adjustLayout(width, height, ORIENTATION.TOP, 0.0f, 1.0f);
    }
  }

  @Override
  public void onProgressChanged(int time) {
    applyProgress(time);
  }
}

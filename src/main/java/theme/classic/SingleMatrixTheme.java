/*
 * Range-filter theme with one range spanning from 0 to Long.MAX_VALUE. applyItems does nothing.
 * Each filter item gets a newly made matrix flipped by MatrixUtils.flip.
 */
package theme.classic;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;

import rangefilter.RangeFilterTheme;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SingleMatrixTheme extends RangeFilterTheme {
  @Override
  protected List getDefaultRanges() {
    // A single entry from 0 to Long.MAX_VALUE, so it covers any non-negative time.
    return CollectionsKt.listOf(new BitmapEntity[]{new BitmapEntity(0L, Long.MAX_VALUE)});
  }

  @Override
  protected void applyItems(List list, int i) {

  }

  @Override
  protected void applyFilterMatrix(int i, FilterItem filterItem) {
    super.applyFilterMatrix(i, filterItem);
    if (filterItem != null) {
      // Runs after super, so this fresh flipped matrix replaces any matrix the base set; a new
      // array per item keeps items from sharing one.
      float[] matrix = MatrixUtils.getOriginalMatrix();
      MatrixUtils.flip(matrix, false, true);
      filterItem.setMatrix(matrix);
    }
  }
}

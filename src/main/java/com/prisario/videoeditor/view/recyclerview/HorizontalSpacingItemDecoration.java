/*
 * Adds left spacing to items in the first column and right spacing to items in the last column of
 * a StaggeredGridLayoutManager, working out the column from adapter position modulo the span
 * count.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class HorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {

   private int leftSpacing;
   private int rightSpacing;

   public HorizontalSpacingItemDecoration(int leftSpacing, int rightSpacing) {
      this.leftSpacing = leftSpacing;
      this.rightSpacing = rightSpacing;
   }

   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      // Precondition: the parent must use a StaggeredGridLayoutManager, or the cast fails.
      StaggeredGridLayoutManager lp = (StaggeredGridLayoutManager) parent.getLayoutManager();
      if (position % lp.getSpanCount() == 0) {
         outRect.left = leftSpacing;
      } else {
         outRect.left = 0;
      }
      // Trace with 3 spans: position 0 gets left only, 1 gets neither, and 2 becomes 3 % 3 == 0,
      // so it gets right only.
      position++;
      if (position % lp.getSpanCount() == 0) {
         outRect.right = rightSpacing;
      } else {
         outRect.right = 0;
      }
   }
}

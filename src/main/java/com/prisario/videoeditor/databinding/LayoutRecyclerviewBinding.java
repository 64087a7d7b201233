/*
 * Holds a SwipeRefreshLayout root and returns it from getRoot to satisfy ViewBinding; no child
 * views are declared.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutRecyclerviewBinding implements ViewBinding {
  private SwipeRefreshLayout rootView;

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}

/*
 * Holds a CoordinatorLayout root and returns it from getRoot to satisfy ViewBinding; the class
 * declares no other members.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutRecyclerviewBannerthemeBinding implements ViewBinding {
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}

/*
 * Returns a ConstraintLayout root from getRoot to satisfy ViewBinding; there are no child view
 * fields or factory methods.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GuideViewLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

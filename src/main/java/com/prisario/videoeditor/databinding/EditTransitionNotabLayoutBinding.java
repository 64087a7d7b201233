/*
 * Implements ViewBinding with getRoot typed as ConstraintLayout, returning the value stored in its
 * only private field.
 */
package com.prisario.videoeditor.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EditTransitionNotabLayoutBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

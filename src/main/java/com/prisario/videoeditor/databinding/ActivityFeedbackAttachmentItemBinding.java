/*
 * Implements ViewBinding with only a root accessor, which returns the private ConstraintLayout
 * field. It declares no inflate or bind methods and no child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityFeedbackAttachmentItemBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

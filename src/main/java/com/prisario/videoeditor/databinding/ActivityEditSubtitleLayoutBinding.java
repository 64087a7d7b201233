/*
 * Exposes a ConstraintLayout root to ViewBinding callers through getRoot, with no other views
 * held.
 */
package com.prisario.videoeditor.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditSubtitleLayoutBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding with only a root accessor, which returns the private
 * TranslucentBarLinearLayout field. It declares no inflate or bind methods and no child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.viewbinding.ViewBinding;

import com.lb.library.translucent.TranslucentBarLinearLayout;

public final class ActivityFeedbackBinding implements ViewBinding {
  private TranslucentBarLinearLayout rootView;

  @Override
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding with only a root accessor, which returns the private FlexboxLayout field.
 * It declares no inflate or bind methods and no child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class ActivityFeedbackTagsBinding implements ViewBinding {
  private FlexboxLayout rootView;

  @Override
  public FlexboxLayout getRoot() {
    return rootView;
  }
}

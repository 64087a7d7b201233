/*
 * Implements ViewBinding whose root is a TranslucentBarConstraintLayout, kept in one field and
 * returned by getRoot; no children or factories exist.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lb.library.translucent.TranslucentBarConstraintLayout;

public final class VmActivityCropBinding implements ViewBinding {
  @NonNull
  private TranslucentBarConstraintLayout rootView;

  @NonNull
  @Override
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }
}

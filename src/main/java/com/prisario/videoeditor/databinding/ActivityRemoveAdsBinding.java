/*
 * Implements ViewBinding with a FrameLayout root, and getRoot returns the rootView field, the
 * class's only field.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRemoveAdsBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

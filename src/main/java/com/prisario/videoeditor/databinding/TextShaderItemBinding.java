/*
 * Implements ViewBinding around a FrameLayout root that getRoot returns; there are no other fields
 * or factory methods.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextShaderItemBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}

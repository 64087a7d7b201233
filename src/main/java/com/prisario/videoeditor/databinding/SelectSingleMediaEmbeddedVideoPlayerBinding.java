/*
 * ViewBinding whose only member is a FrameLayout root, returned by getRoot with the narrower
 * FrameLayout type.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SelectSingleMediaEmbeddedVideoPlayerBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

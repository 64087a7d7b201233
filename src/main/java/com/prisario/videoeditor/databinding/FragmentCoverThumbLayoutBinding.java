/*
 * Implements ViewBinding with getRoot typed as FrameLayout, returning the value in its single
 * private field.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentCoverThumbLayoutBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding with getRoot typed as FrameLayout, returning whatever its single private
 * field holds.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentCoverAlbumLayoutBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}

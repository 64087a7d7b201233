/*
 * Implements ViewBinding with getRoot typed as LinearLayout, returning whatever its single private
 * field holds.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ExoLegacyPlayerControlViewBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding with getRoot typed as RelativeLayout, returning whatever its single
 * private field holds.
 */
package com.prisario.videoeditor.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentAllMediaBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}

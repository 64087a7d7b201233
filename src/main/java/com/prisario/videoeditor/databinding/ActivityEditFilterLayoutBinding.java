/*
 * Exposes a FrameLayout root through getRoot, the only member this binding declares.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityEditFilterLayoutBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}

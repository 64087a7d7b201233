/*
 * Exposes a FrameLayout root through getRoot, the one method ViewBinding requires, with no child
 * fields or factories.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentVideoLayoutBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}

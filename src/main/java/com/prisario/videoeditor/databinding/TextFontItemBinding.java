/*
 * Holds only a ConstraintLayout rootView and returns it from getRoot, which is all the ViewBinding
 * interface asks for.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextFontItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

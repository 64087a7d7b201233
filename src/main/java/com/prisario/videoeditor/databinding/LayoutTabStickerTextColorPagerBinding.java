/*
 * Holds a ConstraintLayout root and returns it from getRoot to satisfy ViewBinding; the class
 * declares no other members.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutTabStickerTextColorPagerBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

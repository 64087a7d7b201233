/*
 * Implements ViewBinding whose root is a SquareFrameLayout, returned as is from getRoot; the class
 * keeps no child view references.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.square.SquareFrameLayout;

public final class TextStickerBgItemBinding implements ViewBinding {
  @NonNull
  private SquareFrameLayout rootView;

  @NonNull
  @Override
  public SquareFrameLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding with a SquareCornerFrameLayout root returned by getRoot; no child view
 * fields or factory methods are declared.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.square.SquareCornerFrameLayout;

public final class ItemAllMaterialBinding implements ViewBinding {
  @NonNull
  private SquareCornerFrameLayout rootView;

  @Override
  @NonNull
  public SquareCornerFrameLayout getRoot() {
    return rootView;
  }
}

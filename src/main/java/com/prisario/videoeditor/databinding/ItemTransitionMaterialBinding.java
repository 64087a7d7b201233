/*
 * Exposes a SquareCornerFrameLayout, a custom view type, as the ViewBinding root through getRoot
 * and holds no references to child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.square.SquareCornerFrameLayout;

public final class ItemTransitionMaterialBinding implements ViewBinding {
  @NonNull
  private SquareCornerFrameLayout root;

  @Override
  @NonNull
  public SquareCornerFrameLayout getRoot() {
    return root;
  }
}

/*
 * Implements ViewBinding for a layout rooted in the app's SquareCornerFrameLayout, and getRoot
 * returns that root with its concrete type kept.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.square.SquareCornerFrameLayout;

public final class PvmtMainTransitionGroupLayoutBinding implements ViewBinding {
  @NonNull
  private SquareCornerFrameLayout rootView;

  @Override
  @NonNull
  public SquareCornerFrameLayout getRoot() {
    return rootView;
  }
}

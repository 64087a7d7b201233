/*
 * Implements ViewBinding for a layout rooted in a CardView, and getRoot returns that root with its
 * CardView type kept.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class PvmItemFragmentMediaLayoutBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}

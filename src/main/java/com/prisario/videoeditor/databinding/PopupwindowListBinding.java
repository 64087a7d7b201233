/*
 * Implements ViewBinding for a layout rooted in a CardView, and getRoot returns that root typed as
 * CardView.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class PopupwindowListBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}

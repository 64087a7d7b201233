/*
 * ViewBinding whose only member is a CardView root, returned by getRoot typed as CardView rather
 * than View.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ShowDraftMoreDialogBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}

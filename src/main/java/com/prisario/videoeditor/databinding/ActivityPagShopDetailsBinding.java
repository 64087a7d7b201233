/*
 * Implements ViewBinding by returning its rootView field from getRoot; it declares no child view
 * fields.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityPagShopDetailsBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}

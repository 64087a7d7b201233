/*
 * Implements ViewBinding for a layout rooted in a LinearLayout, and getRoot returns that root with
 * its LinearLayout type kept.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupwindowListTitleItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

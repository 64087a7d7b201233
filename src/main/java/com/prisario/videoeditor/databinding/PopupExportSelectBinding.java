/*
 * Implements ViewBinding for a layout rooted in a LinearLayout, and getRoot returns that root
 * typed as LinearLayout.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupExportSelectBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

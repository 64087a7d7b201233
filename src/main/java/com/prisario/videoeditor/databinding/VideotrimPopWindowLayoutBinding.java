/*
 * Implements ViewBinding around a RelativeLayout root stored in rootView and returned unchanged by
 * getRoot; nothing else is bound.
 */
package com.prisario.videoeditor.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VideotrimPopWindowLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}

/*
 * Returns a plain View root from getRoot to satisfy ViewBinding; no child fields or factory
 * methods exist.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeThemeIconBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

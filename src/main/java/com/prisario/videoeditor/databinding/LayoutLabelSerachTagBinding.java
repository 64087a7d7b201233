/*
 * Exposes a single TextView as the ViewBinding root through getRoot and has no other views.
 */
package com.prisario.videoeditor.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLabelSerachTagBinding implements ViewBinding {
  @NonNull
  private TextView root;

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }
}

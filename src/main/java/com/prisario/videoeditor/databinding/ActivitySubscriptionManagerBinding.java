/*
 * Implements ViewBinding with a LinearLayout root, and getRoot returns the rootView field, the
 * class's only field.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySubscriptionManagerBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}

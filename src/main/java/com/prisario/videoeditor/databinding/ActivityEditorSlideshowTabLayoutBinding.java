/*
 * Declares a view binding whose getRoot hands back the TabLayout held in its rootView field.
 */
package com.prisario.videoeditor.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

public final class ActivityEditorSlideshowTabLayoutBinding implements ViewBinding {
  private TabLayout rootView;

  @Override
  public TabLayout getRoot() {
    return rootView;
  }
}

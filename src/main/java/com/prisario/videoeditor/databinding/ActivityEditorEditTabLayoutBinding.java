/*
 * Exposes a TabLayout root through getRoot, so the tab strip itself is the whole binding.
 */
package com.prisario.videoeditor.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

public final class ActivityEditorEditTabLayoutBinding implements ViewBinding {
  private TabLayout rootView;

  @Override
  public TabLayout getRoot() {
    return rootView;
  }
}

/*
 * Implements ViewBinding for a layout rooted in the app's AZSideBar view, and getRoot returns that
 * root typed as AZSideBar.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.seekbar.AZSideBar;

public final class PvMusicSidebarBinding implements ViewBinding {
  @NonNull
  private AZSideBar rootView;

  @Override
  @NonNull
  public AZSideBar getRoot() {
    return rootView;
  }
}

/*
 * Wraps an already inflated view tree whose root is a FrameLayout and holds typed references to
 * seven of its child views: a grant button, an empty-state image and text, two container layouts,
 * a LoadingView and a loading tip. bind is the only way to build an instance. It resolves each
 * child by resource ID, and the private constructor just stores the results in public final
 * fields. No inflate method is present, so callers inflate the layout themselves and pass its root
 * to bind.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.loading.LoadingView;

import photo.music.video.maker.slideshow.R;

public final class ItemMusicLocalPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView btnGrantLocalMusicPermission;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView tipsLoading;

  @NonNull
  public final TextView tvEmpty;

  private ItemMusicLocalPermissionBinding(@NonNull FrameLayout root,
      @NonNull TextView btnGrantLocalMusicPermission, @NonNull AppCompatImageView ivEmpty,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llPermission,
      @NonNull LoadingView loadingView, @NonNull TextView tipsLoading, @NonNull TextView tvEmpty) {
    this.root = root;
    this.btnGrantLocalMusicPermission = btnGrantLocalMusicPermission;
    this.ivEmpty = ivEmpty;
    this.llLoading = llLoading;
    this.llPermission = llPermission;
    this.loadingView = loadingView;
    this.tipsLoading = tipsLoading;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Looks up all seven child views in a fixed order and returns a binding only if every one is
   * found. The first lookup that returns null ends the search, so only that view's ID is reported.
   */
  @NonNull
  public static ItemMusicLocalPermissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each break out of this labeled block skips the return below and falls through to the
    // exception, with id still holding the ID whose lookup failed.
    missingId:
    {
      id = R.id.btn_grant_local_music_permission;
      TextView btnGrantLocalMusicPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantLocalMusicPermission == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = ViewBindings.findChildViewById(rootView, id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tips_loading;
      TextView tipsLoading = ViewBindings.findChildViewById(rootView, id);
      if (tipsLoading == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // rootView itself is cast rather than looked up, so a root that is not a FrameLayout fails
      // here with a ClassCastException even when every child exists.
      return new ItemMusicLocalPermissionBinding((FrameLayout) rootView,
          btnGrantLocalMusicPermission, ivEmpty, llLoading, llPermission, loadingView, tipsLoading,
          tvEmpty);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing iv_empty
    // is reported by that name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

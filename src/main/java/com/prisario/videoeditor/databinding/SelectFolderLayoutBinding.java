/*
 * Wraps an already inflated folder row: bind checks for iv_arrow and then tv_title under the root,
 * casts the root to LinearLayout, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

/**
 * Binding for the folder title row (ll_folder): a tv_title text and an iv_arrow icon.
 */
public final class SelectFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrow;

  /**
   * Refers to the same object as rootView; bind fills both from the same root cast.
   */
  @NonNull
  public final LinearLayout llFolder;

  @NonNull
  public final AppCompatTextView tvTitle;

  private SelectFolderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivArrow, @NonNull LinearLayout llFolder,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.llFolder = llFolder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFolderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // There is no id lookup here: llFolder is the root itself, so this step cannot fail.
      LinearLayout llFolder = (LinearLayout) rootView;

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SelectFolderLayoutBinding((LinearLayout) rootView, ivArrow, llFolder, tvTitle);
    }
    // id still holds iv_arrow or tv_title, whichever lookup broke out, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

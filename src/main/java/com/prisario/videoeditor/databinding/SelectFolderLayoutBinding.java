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
 * Binding for a LinearLayout row with an iv_ratio_arrow icon and a tv_title text.
 */
public final class SelectFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowIcon;

  /**
   * Same object as getRoot(). It is rootView cast, not a looked-up child.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatTextView title;

  private SelectFolderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowIcon, @NonNull LinearLayout layout,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.layout = layout;
    this.title = title;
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
      id = R.id.iv_ratio_arrow;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // There is no id lookup here: layout is the root itself, so this step cannot fail. id still
      // holds iv_ratio_arrow at this point.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SelectFolderLayoutBinding((LinearLayout) rootView, arrowIcon, layout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

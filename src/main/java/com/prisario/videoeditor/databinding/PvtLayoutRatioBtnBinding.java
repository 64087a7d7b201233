/*
 * Binds one ratio button: a LinearLayout root with an AppCompatImageView under btn_icon and a
 * TextView under btn_name. bind looks up the icon first, then the name, and throws a
 * NullPointerException naming the first id that finds no view; PvtLayoutRatioBinding.bind calls it
 * once for each of its 27 buttons.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class PvtLayoutRatioBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView name;

  private PvtLayoutRatioBtnBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PvtLayoutRatioBtnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_icon;
      // The result is assigned straight to AppCompatImageView, so a view with this id but of
      // another class fails here with ClassCastException.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.btn_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new PvtLayoutRatioBtnBinding((LinearLayout) rootView, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

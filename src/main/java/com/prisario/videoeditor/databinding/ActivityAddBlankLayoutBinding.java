/*
 * Inflates the add-blank screen and holds typed references to its root LinearLayout and five
 * required children. Both inflate overloads end in bind. bind looks each child up by id among the
 * root's descendants and builds the holder only when all five are found. Otherwise it throws,
 * naming the first id that was not found. All fields are final, so a holder stays tied to the view
 * tree it was bound to.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.BlankView;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import photo.music.video.maker.slideshow.R;

public final class ActivityAddBlankLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlankView blankView;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final CircleRelativeLayout colorCircleLayout;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final TextView okButton;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityAddBlankLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BlankView blankView, @NonNull ColorPickerView colorPickerView,
      @NonNull CircleRelativeLayout colorCircleLayout,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull TextView okButton) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.colorPickerView = colorPickerView;
    this.colorCircleLayout = colorCircleLayout;
    this.customToolbarLayout = customToolbarLayout;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBlankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBlankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but the view is never attached here, so the parent only supplies layout
    // params. Attachment, when requested, is done by addView below, which means attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_blank_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBlankLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // landing on the throw below while id still holds the failed id. For example, if only
    // crl_color is absent, id is left at R.id.crl_color.
    missingId: {
      id = R.id.blank_view;
      BlankView blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.color_pick_view;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.crl_color;
      CircleRelativeLayout colorCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorCircleLayout == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.rl_ok;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException rather than the missing-view message.
      return new ActivityAddBlankLayoutBinding((LinearLayout) rootView, blankView, colorPickerView,
          colorCircleLayout, customToolbarLayout, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

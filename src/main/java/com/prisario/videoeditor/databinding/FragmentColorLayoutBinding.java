/*
 * Holds the two required views of the fragment_color_layout layout, a ColorPickerView and a
 * CircleRelativeLayout, under a RelativeLayout root. inflate creates the layout and hands the root
 * to bind, which returns a holder only when both ids are found.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentColorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final CircleRelativeLayout rlColor;

  private FragmentColorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ColorPickerView colorPickerView, @NonNull CircleRelativeLayout rlColor) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.rlColor = rlColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView only when requested, so parent may be null as
    // long as attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The color picker is checked first, so when both views are absent the error names
    // color_pick_view.
    missingId: {
      id = R.id.color_pick_view;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.rl_color;
      CircleRelativeLayout rlColor = ViewBindings.findChildViewById(rootView, id);
      if (rlColor == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new FragmentColorLayoutBinding((RelativeLayout) rootView, colorPickerView, rlColor);
    }
    // Reached only through a break; the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the seven required views of the doodle_color_fragment_layout layout plus its
 * ConstraintLayout root. The inflate overloads create the layout and pass its root to bind, which
 * finds each child by id in a fixed order and builds the holder only when all seven exist. A
 * caller with an already inflated root can call bind directly. Every field is final and set once,
 * so the holder keeps the view references found at bind time.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.prisario.videoeditor.view.seekbar.SizePickerView;

import photo.music.video.maker.slideshow.R;

public final class DoodleColorFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final AppCompatImageView downSizeButton;

  @NonNull
  public final ConstraintLayout layoutSize;

  @NonNull
  public final CircleRelativeLayout colorLayout;

  @NonNull
  public final SizePickerView sizePickerView;

  @NonNull
  public final TextView seekProgressText;

  @NonNull
  public final AppCompatImageView upSizeButton;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; parameter names
   * follow the layout ids while the fields use other names, for example rlColor is stored as
   * colorLayout.
   */
  private DoodleColorFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView colorPickerView, @NonNull AppCompatImageView downSizeButton,
      @NonNull ConstraintLayout layoutSize, @NonNull CircleRelativeLayout rlColor,
      @NonNull SizePickerView sizePicker, @NonNull TextView tvSeekProgerss,
      @NonNull AppCompatImageView upSize) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.downSizeButton = downSizeButton;
    this.layoutSize = layoutSize;
    this.colorLayout = rlColor;
    this.sizePickerView = sizePicker;
    this.seekProgressText = tvSeekProgerss;
    this.upSizeButton = upSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleColorFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleColorFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters; attaching is
    // left to addView so the root is returned rather than the parent, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.doodle_color_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleColorFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends at the first missing view; id is set before each search, so after a
    // break it names the view that was not found.
    missingId: {
      id = R.id.color_pick_view;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.down_size;
      AppCompatImageView downSizeButton = ViewBindings.findChildViewById(rootView, id);
      if (downSizeButton == null) {
        break missingId;
      }

      id = R.id.layout_size;
      ConstraintLayout layoutSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutSize == null) {
        break missingId;
      }

      id = R.id.rl_color;
      CircleRelativeLayout rlColor = ViewBindings.findChildViewById(rootView, id);
      if (rlColor == null) {
        break missingId;
      }

      id = R.id.size_picker;
      SizePickerView sizePicker = ViewBindings.findChildViewById(rootView, id);
      if (sizePicker == null) {
        break missingId;
      }

      id = R.id.tv_seek_progerss;
      TextView tvSeekProgerss = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekProgerss == null) {
        break missingId;
      }

      id = R.id.up_size;
      AppCompatImageView upSize = ViewBindings.findChildViewById(rootView, id);
      if (upSize == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new DoodleColorFragmentLayoutBinding((ConstraintLayout) rootView, colorPickerView,
          downSizeButton, layoutSize, rlColor, sizePicker, tvSeekProgerss, upSize);
    }
    // getResourceName gives the full package:type/entry form, so a missing up_size view yields a
    // message ending in id/up_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

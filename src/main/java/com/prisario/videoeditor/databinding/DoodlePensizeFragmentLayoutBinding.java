/*
 * Holds the four required views of the doodle_pensize_fragment_layout layout and its
 * ConstraintLayout root, two of them also reachable under a second field name. inflate creates the
 * layout and defers to bind, which checks each id in order and throws before building anything if
 * one is absent.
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

import com.prisario.videoeditor.view.seekbar.SizePickerView;

import photo.music.video.maker.slideshow.R;

public final class DoodlePensizeFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView downSizeButton;

  @NonNull
  public final SizePickerView sizePicker;

  @NonNull
  public final TextView tvSeekProgerss;

  @NonNull
  public final AppCompatImageView upSize;

  /** The same views under the names the doodle pen-size and eraser pages read. */
  @NonNull
  public final TextView sizeText;

  @NonNull
  public final AppCompatImageView upSizeButton;

  /**
   * Takes four views but fills six fields, because sizeText and upSizeButton are set from the same
   * arguments as tvSeekProgerss and upSize.
   */
  private DoodlePensizeFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView downSizeButton, @NonNull SizePickerView sizePicker,
      @NonNull TextView tvSeekProgerss, @NonNull AppCompatImageView upSize) {
    this.rootView = rootView;
    this.downSizeButton = downSizeButton;
    this.sizePicker = sizePicker;
    this.tvSeekProgerss = tvSeekProgerss;
    this.upSize = upSize;
    // Both names refer to one object, so a change made through either field, such as new text,
    // shows through the other.
    this.sizeText = tvSeekProgerss;
    this.upSizeButton = upSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodlePensizeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodlePensizeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; the root is added by addView only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.doodle_pensize_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodlePensizeFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On the first null result control leaves this block with id still naming the absent view; the
    // order here decides which id is reported when several are missing.
    missingId: {
      id = R.id.down_size;
      AppCompatImageView downSizeButton = ViewBindings.findChildViewById(rootView, id);
      if (downSizeButton == null) {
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

      // The root must be a ConstraintLayout or this cast fails.
      return new DoodlePensizeFragmentLayoutBinding((ConstraintLayout) rootView, downSizeButton,
          sizePicker, tvSeekProgerss, upSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

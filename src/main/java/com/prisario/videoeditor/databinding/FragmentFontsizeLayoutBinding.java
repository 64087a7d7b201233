/*
 * Gives typed references to the two children of fragment_fontsize_layout, a TextSizePickerView and
 * a TextView, under a RelativeLayout root. inflate builds the tree and passes it to bind. bind
 * finds size_picker and then txt_size, and only then calls the private constructor. A missing
 * child makes bind throw, naming that ID.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.TextSizePickerView;

import photo.music.video.maker.slideshow.R;

public final class FragmentFontsizeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextSizePickerView sizePicker;

  @NonNull
  public final TextView txtSize;

  private FragmentFontsizeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextSizePickerView sizePicker, @NonNull TextView txtSize) {
    this.rootView = rootView;
    this.sizePicker = sizePicker;
    this.txtSize = txtSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFontsizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFontsizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root to the parent, so bind gets the layout's root and
    // not the parent; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fontsize_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFontsizeLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id set to that view's ID.
    int id;
    missingId: {
      // If both views are absent, only size_picker is named in the error, because the first failed
      // search leaves the block.
      id = R.id.size_picker;
      TextSizePickerView sizePicker = ViewBindings.findChildViewById(rootView, id);
      if (sizePicker == null) {
        break missingId;
      }

      id = R.id.txt_size;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after both searches, so a root of another type fails with
      // ClassCastException instead of the missing-view error.
      return new FragmentFontsizeLayoutBinding((RelativeLayout) rootView, sizePicker, txtSize);
    }
    // On failure, id holds the ID of the view not found, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

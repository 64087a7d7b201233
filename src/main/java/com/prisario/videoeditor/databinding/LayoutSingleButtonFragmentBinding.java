/*
 * Wraps the layout_single_button_fragment tree, a FrameLayout root containing a TextView and a
 * LinearLayout found by id, as typed fields. Both inflate overloads end in bind, which checks the
 * label first and the button container second and throws with the name of the first one absent.
 * The private constructor is reached only after both lookups succeed, so neither field is ever
 * null.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class LayoutSingleButtonFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView buttonLabel;

  @NonNull
  public final LinearLayout singleButton;

  private LayoutSingleButtonFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonLabel, @NonNull LinearLayout singleButton) {
    this.rootView = rootView;
    this.buttonLabel = buttonLabel;
    this.singleButton = singleButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSingleButtonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSingleButtonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done next, so attachToParent true
    // requires a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_single_button_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSingleButtonFragmentBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Worked case: if button_label is found but single_button is not, id is R.id.single_button
    // when the block is left, and the exception message carries that view's resource name.
    missingId: {
      id = R.id.button_label;
      TextView buttonLabel = ViewBindings.findChildViewById(rootView, id);
      if (buttonLabel == null) {
        break missingId;
      }

      id = R.id.single_button;
      LinearLayout singleButton = ViewBindings.findChildViewById(rootView, id);
      if (singleButton == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed to bind is not a FrameLayout.
      return new LayoutSingleButtonFragmentBinding((FrameLayout) rootView, buttonLabel,
          singleButton);
    }
    // getResourceName yields the package:type/entry name of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

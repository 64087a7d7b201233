/*
 * Inflates select_quality_dialog and binds nine views: a RadioGroup with high, low and medium
 * radio buttons, a LinearLayout of three size labels, and a title TextView. inflate always calls
 * the inflater with attach set to false, adds the root to parent itself only when asked, then
 * hands it to bind. bind takes the ids in a fixed order and throws a NullPointerException naming
 * the first absent one; the root must be a ConstraintLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class SelectQualityDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup qualityGroup;

  /**
   * Found by id anywhere under the root; bind does not check that this button sits inside
   * qualityGroup.
   */
  @NonNull
  public final RadioButton radioHigh;

  @NonNull
  public final RadioButton radioLow;

  @NonNull
  public final RadioButton radioMedium;

  @NonNull
  public final LinearLayout sizeGroup;

  /**
   * Likewise looked up from the root, with no check that it lies inside sizeGroup.
   */
  @NonNull
  public final TextView sizeHigh;

  @NonNull
  public final TextView sizeLow;

  @NonNull
  public final TextView sizeMedium;

  @NonNull
  public final TextView title;

  private SelectQualityDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup qualityGroup, @NonNull RadioButton radioHigh,
      @NonNull RadioButton radioLow, @NonNull RadioButton radioMedium,
      @NonNull LinearLayout sizeGroup, @NonNull TextView sizeHigh, @NonNull TextView sizeLow,
      @NonNull TextView sizeMedium, @NonNull TextView title) {
    this.rootView = rootView;
    this.qualityGroup = qualityGroup;
    this.radioHigh = radioHigh;
    this.radioLow = radioLow;
    this.radioMedium = radioMedium;
    this.sizeGroup = sizeGroup;
    this.sizeHigh = sizeHigh;
    this.sizeLow = sizeLow;
    this.sizeMedium = sizeMedium;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectQualityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add getRoot to a window or container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectQualityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_quality_dialog, parent, false);
    if (attachToParent) {
      // An attachToParent of true needs a non-null parent, because addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectQualityDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.quality_group;
      RadioGroup qualityGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityGroup == null) {
        break missingId;
      }

      id = R.id.radio_high;
      RadioButton radioHigh = ViewBindings.findChildViewById(rootView, id);
      if (radioHigh == null) {
        break missingId;
      }

      id = R.id.radio_low;
      RadioButton radioLow = ViewBindings.findChildViewById(rootView, id);
      if (radioLow == null) {
        break missingId;
      }

      id = R.id.radio_medium;
      RadioButton radioMedium = ViewBindings.findChildViewById(rootView, id);
      if (radioMedium == null) {
        break missingId;
      }

      id = R.id.size_group;
      LinearLayout sizeGroup = ViewBindings.findChildViewById(rootView, id);
      if (sizeGroup == null) {
        break missingId;
      }

      id = R.id.size_high;
      TextView sizeHigh = ViewBindings.findChildViewById(rootView, id);
      if (sizeHigh == null) {
        break missingId;
      }

      id = R.id.size_low;
      TextView sizeLow = ViewBindings.findChildViewById(rootView, id);
      if (sizeLow == null) {
        break missingId;
      }

      id = R.id.size_medium;
      TextView sizeMedium = ViewBindings.findChildViewById(rootView, id);
      if (sizeMedium == null) {
        break missingId;
      }

      // The title id comes from androidx.media.R, not the app's R, so the view in the layout must
      // carry that library id for this lookup to succeed.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast to ConstraintLayout then fails with
      // ClassCastException for a root of any other type.
      return new SelectQualityDialogBinding((ConstraintLayout) rootView, qualityGroup, radioHigh,
          radioLow, radioMedium, sizeGroup, sizeHigh, sizeLow, sizeMedium, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

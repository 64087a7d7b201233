/*
 * Binds the popup_set_ratio_and_zoom layout, whose root is a ConstraintLayout. inflate builds the
 * tree, then bind finds two ImageViews, a RecyclerView, a ZoomScaleSeekBar and a TextView by id,
 * and the private constructor keeps them in final fields. Lookups run in field order and stop at
 * the first absent child, which bind reports by resource name in a NullPointerException.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.ZoomScaleSeekBar;

import photo.music.video.maker.slideshow.R;

public final class PopupSetRatioAndZoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCropCenter;

  @NonNull
  public final ImageView btnFitCenterAlign;

  @NonNull
  public final RecyclerView recyclerRatio;

  @NonNull
  public final ZoomScaleSeekBar sbZoom;

  @NonNull
  public final TextView tvZoomValue;

  private PopupSetRatioAndZoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCropCenter, @NonNull ImageView btnFitCenterAlign,
      @NonNull RecyclerView recyclerRatio, @NonNull ZoomScaleSeekBar sbZoom,
      @NonNull TextView tvZoomValue) {
    this.rootView = rootView;
    this.btnCropCenter = btnCropCenter;
    this.btnFitCenterAlign = btnFitCenterAlign;
    this.recyclerRatio = recyclerRatio;
    this.sbZoom = sbZoom;
    this.tvZoomValue = tvZoomValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSetRatioAndZoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, which leaves the root detached and without
    // layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSetRatioAndZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own root, and attachment is done by hand;
    // passing true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.popup_set_ratio_and_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSetRatioAndZoomBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each failed lookup breaks out with id still set to that child's id,
    // so the constructor is skipped and control falls through to the throw below.
    missingId: {
      id = R.id.btn_crop_center;
      ImageView btnCropCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCropCenter == null) {
        break missingId;
      }

      id = R.id.btn_fit_center_align;
      ImageView btnFitCenterAlign = ViewBindings.findChildViewById(rootView, id);
      if (btnFitCenterAlign == null) {
        break missingId;
      }

      id = R.id.recycler_ratio;
      RecyclerView recyclerRatio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRatio == null) {
        break missingId;
      }

      id = R.id.sb_zoom;
      // The generic lookup result is assigned to ZoomScaleSeekBar, so a view of another class
      // under sb_zoom fails here with a ClassCastException and not with the missing-view
      // exception.
      ZoomScaleSeekBar sbZoom = ViewBindings.findChildViewById(rootView, id);
      if (sbZoom == null) {
        break missingId;
      }

      id = R.id.tv_zoom_value;
      TextView tvZoomValue = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomValue == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; a root of any other type throws a
      // ClassCastException before a binding is built.
      return new PopupSetRatioAndZoomBinding((ConstraintLayout) rootView, btnCropCenter, btnFitCenterAlign, recyclerRatio, sbZoom, tvZoomValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

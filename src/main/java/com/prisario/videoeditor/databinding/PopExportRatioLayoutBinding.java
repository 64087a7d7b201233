/*
 * Holds the export settings views of a LinearLayoutCompat tree: three DialSeekbar controls, two
 * tip texts, a question icon and a size text. This class has only bind, so the caller inflates the
 * layout itself and passes the root in. bind fetches each child by id in a fixed order and throws
 * naming the first absent one. The root is stored both as the binding's root and as contentLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.seekbar.DialSeekbar;

import photo.music.video.maker.slideshow.R;

public final class PopExportRatioLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView bitRateTip;

  /**
   * bind fetches this field from R.id.bitrate_frame, while rsbFrameSeekbar comes from
   * R.id.rsb_frame. The two must not be confused when editing the layout.
   */
  @NonNull
  public final DialSeekbar bitrateSeekbar;

  /**
   * bind fetches this field from R.id.iv_quetion.
   */
  @NonNull
  public final AppCompatImageView ivQuestion;

  /**
   * Not looked up: bind sets it to the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final DialSeekbar rsbFrameSeekbar;

  @NonNull
  public final DialSeekbar rsbResolutionSeekbar;

  @NonNull
  public final AppCompatTextView tvExportResolutionTip;

  @NonNull
  public final TextView tvTotalSize;

  private PopExportRatioLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView bitRateTip, @NonNull DialSeekbar bitrateSeekbar,
      @NonNull AppCompatImageView ivQuestion, @NonNull LinearLayoutCompat contentLayout,
      @NonNull DialSeekbar rsbFrameSeekbar, @NonNull DialSeekbar rsbResolutionSeekbar,
      @NonNull AppCompatTextView tvExportResolutionTip, @NonNull TextView tvTotalSize) {
    this.rootView = rootView;
    this.bitRateTip = bitRateTip;
    this.bitrateSeekbar = bitrateSeekbar;
    this.ivQuestion = ivQuestion;
    this.contentLayout = contentLayout;
    this.rsbFrameSeekbar = rsbFrameSeekbar;
    this.rsbResolutionSeekbar = rsbResolutionSeekbar;
    this.tvExportResolutionTip = tvExportResolutionTip;
    this.tvTotalSize = tvTotalSize;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PopExportRatioLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks here with id set to that lookup's id. Only the first missing id is
    // reported.
    missingId: {
      id = R.id.bit_rate_tip;
      AppCompatTextView bitRateTip = ViewBindings.findChildViewById(rootView, R.id.bit_rate_tip);
      if (bitRateTip == null) {
        break missingId;
      }

      id = R.id.bitrate_frame;
      DialSeekbar bitrateSeekbar = ViewBindings.findChildViewById(rootView, R.id.bitrate_frame);
      if (bitrateSeekbar == null) {
        break missingId;
      }

      id = R.id.iv_quetion;
      AppCompatImageView ivQuestion = ViewBindings.findChildViewById(rootView, R.id.iv_quetion);
      if (ivQuestion == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. A root that is not a LinearLayoutCompat
      // therefore throws ClassCastException once the first three ids are found, before rsb_frame
      // is checked.
      LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

      id = R.id.rsb_frame;
      DialSeekbar rsbFrameSeekbar = ViewBindings.findChildViewById(rootView, R.id.rsb_frame);
      if (rsbFrameSeekbar == null) {
        break missingId;
      }

      id = R.id.rsb_resolution;
      DialSeekbar rsbResolutionSeekbar = ViewBindings.findChildViewById(rootView, R.id.rsb_resolution);
      if (rsbResolutionSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_export_resolution_tip;
      AppCompatTextView tvExportResolutionTip = ViewBindings.findChildViewById(rootView, R.id.tv_export_resolution_tip);
      if (tvExportResolutionTip == null) {
        break missingId;
      }

      id = R.id.tv_total_size;
      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, R.id.tv_total_size);
      if (tvTotalSize == null) {
        break missingId;
      }

      // Reached only when every lookup has passed. The root is passed both as rootView and as
      // contentLayout.
      return new PopExportRatioLayoutBinding((LinearLayoutCompat) rootView, bitRateTip,
          bitrateSeekbar, ivQuestion, contentLayout, rsbFrameSeekbar, rsbResolutionSeekbar,
          tvExportResolutionTip, tvTotalSize);
    }
    // For example, if rsb_resolution is absent, the message carries its full resource name from
    // getResourceName, and tv_export_resolution_tip and tv_total_size go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

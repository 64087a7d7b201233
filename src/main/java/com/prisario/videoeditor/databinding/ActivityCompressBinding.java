/*
 * Inflates the compress screen and holds typed references to its root ConstraintLayout and twenty
 * looked-up children. These are a toolbar, a media preview, a seek bar, a play image, an export
 * button, and label/value text views for the original and target resolution, size and quality.
 * Both inflate overloads end in bind. bind checks the children in a fixed order and builds the
 * holder only when all twenty exist. Otherwise it throws, naming the first absent id. The root is
 * also published as a second public field, rootCopy.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.AutofitButton;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;

import photo.music.video.maker.slideshow.R;

public final class ActivityCompressBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot and published again as rootCopy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomToolbarLayout toolbar;

  @NonNull
  public final ConstraintLayout functionSpace;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final MySeekbar seekBar;

  @NonNull
  public final TextView originLabel;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final TextView resolutionLabel;

  @NonNull
  public final TextView resolutionValue;

  @NonNull
  public final ConstraintLayout rootCopy;

  /**
   * Bound from the id rl_exprot. The field name does not match the id, so search the layout for
   * rl_exprot when editing this view.
   */
  @NonNull
  public final AutofitButton exportButton;

  @NonNull
  public final TextView sizeLabel;

  @NonNull
  public final TextView sizeValue;

  @NonNull
  public final TextView targetLabel;

  @NonNull
  public final TextView targetQualityLabel;

  @NonNull
  public final TextView targetQualityValue;

  /**
   * Bound from target_quality_value_container, a separate id from the one behind
   * targetQualityValue, so each needs its own lookup.
   */
  @NonNull
  public final LinearLayout targetQualityContainer;

  @NonNull
  public final TextView targetResolutionLabel;

  @NonNull
  public final TextView targetResolutionValue;

  @NonNull
  public final LinearLayout targetResolutionContainer;

  @NonNull
  public final TextView targetSizeLabel;

  @NonNull
  public final TextView targetSizeValue;

  /**
   * Takes 22 views in a fixed order, and bind must pass them in that same order. Twelve are
   * TextViews, so a misplaced argument among them still compiles but shows data in the wrong
   * place.
   */
  private ActivityCompressBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarLayout toolbar, @NonNull ConstraintLayout functionSpace,
      @NonNull MediaPreviewView mediaPreview, @NonNull MySeekbar seekBar,
      @NonNull TextView originLabel, @NonNull AppCompatImageView previewPlay,
      @NonNull TextView resolutionLabel, @NonNull TextView resolutionValue,
      @NonNull ConstraintLayout rootCopy, @NonNull AutofitButton exportButton,
      @NonNull TextView sizeLabel, @NonNull TextView sizeValue, @NonNull TextView targetLabel,
      @NonNull TextView targetQualityLabel, @NonNull TextView targetQualityValue,
      @NonNull LinearLayout targetQualityContainer, @NonNull TextView targetResolutionLabel,
      @NonNull TextView targetResolutionValue, @NonNull LinearLayout targetResolutionContainer,
      @NonNull TextView targetSizeLabel, @NonNull TextView targetSizeValue) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.functionSpace = functionSpace;
    this.mediaPreview = mediaPreview;
    this.seekBar = seekBar;
    this.originLabel = originLabel;
    this.previewPlay = previewPlay;
    this.resolutionLabel = resolutionLabel;
    this.resolutionValue = resolutionValue;
    this.rootCopy = rootCopy;
    this.exportButton = exportButton;
    this.sizeLabel = sizeLabel;
    this.sizeValue = sizeValue;
    this.targetLabel = targetLabel;
    this.targetQualityLabel = targetQualityLabel;
    this.targetQualityValue = targetQualityValue;
    this.targetQualityContainer = targetQualityContainer;
    this.targetResolutionLabel = targetResolutionLabel;
    this.targetResolutionValue = targetResolutionValue;
    this.targetResolutionContainer = targetResolutionContainer;
    this.targetSizeLabel = targetSizeLabel;
    this.targetSizeValue = targetSizeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the parent only shapes layout params.
    // Attachment happens through addView only when attachToParent is true, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_compress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompressBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Every null lookup breaks out of this labeled block to the throw at its end, with id still
    // set to the failed id. For example, if size_value is absent, the ten lookups before it pass,
    // id stays R.id.size_value, and the message names it.
    missingId: {
      id = R.id.custom_toolbar;
      CustomToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.function_space;
      ConstraintLayout functionSpace = ViewBindings.findChildViewById(rootView, id);
      if (functionSpace == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.my_seekbar;
      MySeekbar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.origin_label;
      TextView originLabel = ViewBindings.findChildViewById(rootView, id);
      if (originLabel == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.resolution_label;
      TextView resolutionLabel = ViewBindings.findChildViewById(rootView, id);
      if (resolutionLabel == null) {
        break missingId;
      }

      id = R.id.resolution_value;
      TextView resolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (resolutionValue == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up, so it never yields a missing-id error. A
      // layout whose root is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootCopy = (ConstraintLayout) rootView;

      // Looked up by the id exactly as spelled, rl_exprot. A layout using any other spelling fails
      // at this step, with rl_exprot named in the message.
      id = R.id.rl_exprot;
      AutofitButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.size_label;
      TextView sizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (sizeLabel == null) {
        break missingId;
      }

      id = R.id.size_value;
      TextView sizeValue = ViewBindings.findChildViewById(rootView, id);
      if (sizeValue == null) {
        break missingId;
      }

      id = R.id.target_label;
      TextView targetLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetLabel == null) {
        break missingId;
      }

      id = R.id.target_quality_label;
      TextView targetQualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetQualityLabel == null) {
        break missingId;
      }

      id = R.id.target_quality_value;
      TextView targetQualityValue = ViewBindings.findChildViewById(rootView, id);
      if (targetQualityValue == null) {
        break missingId;
      }

      id = R.id.target_quality_value_container;
      LinearLayout targetQualityContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetQualityContainer == null) {
        break missingId;
      }

      id = R.id.target_resolution_label;
      TextView targetResolutionLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetResolutionLabel == null) {
        break missingId;
      }

      id = R.id.target_resolution_value;
      TextView targetResolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (targetResolutionValue == null) {
        break missingId;
      }

      id = R.id.target_resolution_value_container;
      LinearLayout targetResolutionContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetResolutionContainer == null) {
        break missingId;
      }

      // Quality and resolution each have a label, a value and a container id. Size has only a
      // label and a value, so just two lookups remain after this point.
      id = R.id.target_size_label;
      TextView targetSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetSizeLabel == null) {
        break missingId;
      }

      id = R.id.target_size_value;
      TextView targetSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (targetSizeValue == null) {
        break missingId;
      }

      // Reached only when all twenty lookups have returned non-null, so no constructor argument
      // can be null.
      return new ActivityCompressBinding((ConstraintLayout) rootView, toolbar, functionSpace,
          mediaPreview, seekBar, originLabel, previewPlay, resolutionLabel, resolutionValue,
          rootCopy, exportButton, sizeLabel, sizeValue, targetLabel, targetQualityLabel,
          targetQualityValue, targetQualityContainer, targetResolutionLabel, targetResolutionValue,
          targetResolutionContainer, targetSizeLabel, targetSizeValue);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

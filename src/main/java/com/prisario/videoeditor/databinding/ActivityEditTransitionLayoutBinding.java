/*
 * Binds the activity_edit_transition_layout tree, rooted in a FrameLayout, to eighteen typed
 * fields. These cover a media preview, two recycler lists, a tab layout, a range seek bar, a
 * sliding panel, and toolbar and text controls. inflate creates the tree and delegates to bind.
 * bind resolves each child in a fixed order and calls the private constructor only after all are
 * found, so a binding never holds a null view. The first absent view ends the search and is
 * reported by resource name.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.seekbar.RangeDurationSeekBar;

import photo.music.video.maker.slideshow.R;

/**
 * Every public field is final and annotated non-null, and is assigned once from the matching
 * lookup in bind.
 */
public final class ActivityEditTransitionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btNone;

  @NonNull
  public final RecyclerView clipRecycler;

  @NonNull
  public final RelativeLayout contentTitle;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final AppCompatImageView imageDirect;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final LinearLayout rlTop;

  @NonNull
  public final FrameLayout rlVideo;

  @NonNull
  public final RangeDurationSeekBar sbZoom;

  @NonNull
  public final AppCompatImageView setting;

  /**
   * Bound from the slideuppannel id, whose spelling differs from the field name; a renamed layout
   * id must be matched in bind.
   */
  @NonNull
  public final CoordinatorLayout slideUpPanel;

  @NonNull
  public final TextView textNum;

  /**
   * Bound from the transition_recycer id, spelled differently from this field.
   */
  @NonNull
  public final RecyclerView transitionRecycler;

  @NonNull
  public final ToastDisableTabLayout transitionTab;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvSb;

  /**
   * Private, so only bind, after checking every lookup, can create an instance.
   */
  private ActivityEditTransitionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btNone, @NonNull RecyclerView clipRecycler,
      @NonNull RelativeLayout contentTitle, @NonNull CustomToolbarLayout customToolbarLayout,
      @NonNull LinearLayout dragView, @NonNull AppCompatImageView imageDirect,
      @NonNull MediaPreviewView mediaPreview, @NonNull AppCompatImageView play,
      @NonNull LinearLayout rlTop, @NonNull FrameLayout rlVideo,
      @NonNull RangeDurationSeekBar sbZoom, @NonNull AppCompatImageView setting,
      @NonNull CoordinatorLayout slideUpPanel, @NonNull TextView textNum,
      @NonNull RecyclerView transitionRecycler, @NonNull ToastDisableTabLayout transitionTab,
      @NonNull TextView tvDurationValue, @NonNull TextView tvSb) {
    this.rootView = rootView;
    this.btNone = btNone;
    this.clipRecycler = clipRecycler;
    this.contentTitle = contentTitle;
    this.customToolbarLayout = customToolbarLayout;
    this.dragView = dragView;
    this.imageDirect = imageDirect;
    this.mediaPreview = mediaPreview;
    this.play = play;
    this.rlTop = rlTop;
    this.rlVideo = rlVideo;
    this.sbZoom = sbZoom;
    this.setting = setting;
    this.slideUpPanel = slideUpPanel;
    this.textNum = textNum;
    this.transitionRecycler = transitionRecycler;
    this.transitionTab = transitionTab;
    this.tvDurationValue = tvDurationValue;
    this.tvSb = tvSb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that bind received, cast once and stored.
    return rootView;
  }

  @NonNull
  public static ActivityEditTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at this call, so the returned view is the new root, not the
    // parent; attaching, if wanted, happens next.
    View root = inflater.inflate(R.layout.activity_edit_transition_layout, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditTransitionLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path below knows which view was missing.
    int id;
    // Any missing child view aborts with the name of its resource id.
    missingId: {
      // Lookups follow the order of the id names; if both play and setting are absent, the error
      // names play because it is checked first.
      id = R.id.bt_none;
      AppCompatButton btNone = ViewBindings.findChildViewById(rootView, id);
      if (btNone == null) {
        break missingId;
      }

      id = R.id.clip_recycler;
      RecyclerView clipRecycler = ViewBindings.findChildViewById(rootView, id);
      if (clipRecycler == null) {
        break missingId;
      }

      id = R.id.content_title;
      RelativeLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      // custom_toolbar_layout is the same id name used by the draft and work binding, but each
      // bind searches only under its own root.
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.drag_view;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.image_direct;
      AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, id);
      if (imageDirect == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      // play and setting both resolve to AppCompatImageView, so they are told apart only by their
      // ids.
      id = R.id.play;
      AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rl_top;
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rl_video;
      FrameLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      // sbZoom resolves to the RangeDurationSeekBar under sb_zoom; a view of another class there
      // fails with ClassCastException at this assignment.
      id = R.id.sb_zoom;
      RangeDurationSeekBar sbZoom = ViewBindings.findChildViewById(rootView, id);
      if (sbZoom == null) {
        break missingId;
      }

      id = R.id.setting;
      AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.slideuppannel;
      CoordinatorLayout slideUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slideUpPanel == null) {
        break missingId;
      }

      id = R.id.text_num;
      TextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.transition_recycer;
      RecyclerView transitionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (transitionRecycler == null) {
        break missingId;
      }

      id = R.id.transition_tab;
      ToastDisableTabLayout transitionTab = ViewBindings.findChildViewById(rootView, id);
      if (transitionTab == null) {
        break missingId;
      }

      id = R.id.tv_duration_value;
      TextView tvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_sb;
      TextView tvSb = ViewBindings.findChildViewById(rootView, id);
      if (tvSb == null) {
        break missingId;
      }

      // Only reached when all eighteen views were found; the root must be a FrameLayout or the
      // cast throws ClassCastException.
      return new ActivityEditTransitionLayoutBinding((FrameLayout) rootView, btNone, clipRecycler,
          contentTitle, customToolbarLayout, dragView, imageDirect, mediaPreview, play, rlTop,
          rlVideo, sbZoom, setting, slideUpPanel, textNum, transitionRecycler, transitionTab,
          tvDurationValue, tvSb);
    }
    // Reached only through a break, with id still set to the failed lookup; if tv_sb is the only
    // view missing, the message ends in id/tv_sb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

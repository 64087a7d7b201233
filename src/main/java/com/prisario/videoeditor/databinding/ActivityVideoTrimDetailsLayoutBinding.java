/*
 * Gives typed access to the views of the activity_video_trim_details_layout layout, including a
 * media preview, a view pager with its tab layout and a banner ad container. An inflate overload
 * creates the tree and passes its root to bind, or bind is called directly on an existing tree.
 * bind looks up ten views by id in a fixed order and builds the instance only when all are found.
 * The first absent id ends binding with an exception that names it. The root LinearLayout is also
 * exposed as rlContainer.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.ToastDisableTabLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityVideoTrimDetailsLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot and shared with rlContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final CustomViewPager customViewPager;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final MediaPreviewView mediaPreview;

  /**
   * Same view as rootView: the root is cast into this field, not found by id.
   */
  @NonNull
  public final LinearLayout rlContainer;

  @NonNull
  public final TextView rlExprot;

  @NonNull
  public final RelativeLayout rlToolbarLayout;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final ToastDisableTabLayout tablayout;

  @NonNull
  public final AppCompatImageView timeSetting;

  private ActivityVideoTrimDetailsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull CustomViewPager customViewPager,
      @NonNull AppCompatImageView ivPlay, @NonNull BannerAdsContainer mainAdvBannerLayout,
      @NonNull MediaPreviewView mediaPreview, @NonNull LinearLayout rlContainer,
      @NonNull TextView rlExprot, @NonNull RelativeLayout rlToolbarLayout,
      @NonNull RelativeLayout rlVideo, @NonNull ToastDisableTabLayout tablayout,
      @NonNull AppCompatImageView timeSetting) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.customViewPager = customViewPager;
    this.ivPlay = ivPlay;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.mediaPreview = mediaPreview;
    this.rlContainer = rlContainer;
    this.rlExprot = rlExprot;
    this.rlToolbarLayout = rlToolbarLayout;
    this.rlVideo = rlVideo;
    this.tablayout = tablayout;
    this.timeSetting = timeSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTrimDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTrimDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies the root's layout params, while false keeps the returned view the
    // layout's own root so bind gets the right tree; attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_video_trim_details_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTrimDetailsLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.custom_toolbar_layout;
      // findChildViewById searches the tree below rootView; a match of a different class throws
      // ClassCastException on this assignment rather than reaching the null check.
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.custom_view_pager;
      CustomViewPager customViewPager = ViewBindings.findChildViewById(rootView, id);
      if (customViewPager == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.mediaPreview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      // The root is not looked up, so a root that is not a LinearLayout throws ClassCastException
      // here, before the remaining checks run.
      LinearLayout rlContainer = (LinearLayout) rootView;

      id = R.id.rl_exprot;
      TextView rlExprot = ViewBindings.findChildViewById(rootView, id);
      if (rlExprot == null) {
        break missingId;
      }

      id = R.id.rl_toolbar_layout;
      RelativeLayout rlToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbarLayout == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.tablayout;
      ToastDisableTabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.time_setting;
      AppCompatImageView timeSetting = ViewBindings.findChildViewById(rootView, id);
      if (timeSetting == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast is passed twice, as rootView
      // and as rlContainer.
      return new ActivityVideoTrimDetailsLayoutBinding((LinearLayout) rootView, customToolbarLayout,
          customViewPager, ivPlay, mainAdvBannerLayout, mediaPreview, rlContainer, rlExprot,
          rlToolbarLayout, rlVideo, tablayout, timeSetting);
    }
    // Only a break reaches here, with id still holding the first id that matched no view, for
    // example R.id.tablayout when no view carries it; getResourceName makes it readable for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

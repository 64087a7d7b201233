/*
 * Maps the views of the activity_main layout to typed public fields. An instance comes either from
 * inflate, which builds the layout and hands its root to bind, or from bind called directly on a
 * root that is already inflated. bind looks up each required child by id in a fixed order and
 * wraps the included gift_layout in its own LayoutAppWallBinding. Only when every lookup succeeds
 * does it call the private constructor, which stores the results. A missing view stops the lookups
 * at that point and ends in a NullPointerException naming its id; getRoot returns the LinearLayout
 * root.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.appwall.view.RoundedImageView;

import photo.music.video.maker.slideshow.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout and returned by getRoot; unlike the other fields
   * it is not looked up by id.
   */
  private final LinearLayout rootView;

  public final View clickBanner;

  public final View clickCreate;

  public final View clickEdit;

  public final View clickSlideshow;

  public final FrameLayout create;

  public final ViewPager2 functions;

  /**
   * Holds a binding for the included gift_layout rather than the view itself, so the included
   * layout's views are reached through LayoutAppWallBinding, not through this class.
   */
  public final LayoutAppWallBinding giftLayout;

  public final RoundedImageView ivBanner;

  public final ImageView ivDraftBg;

  public final AppCompatImageView ivDraftsIcon;

  public final AppCompatImageView ivSetting;

  public final ImageView ivSlideshowIcon;

  public final ImageView ivVideoMakerIcon;

  public final AppCompatImageView ivVip;

  /**
   * A ConstraintLayout Group is a helper that draws nothing itself; changing its visibility
   * changes the visibility of the views it references in the layout.
   */
  public final Group layoutDrafts;

  public final ImageView llEdit;

  public final View llMyDrafts;

  public final ImageView llSlideshow;

  public final Space mainSpace5;

  public final Space navigationBarHeight;

  public final ImageView pagerCircleIndicator;

  public final TextView slideshowLabel;

  public final Toolbar toolbar;

  public final TextView tvDraftsDuration;

  public final TextView tvDraftsName;

  public final TextView tvDraftsTime;

  public final TextView tvMyStudio;

  public final TextView videoMakerLabel;

  /**
   * Private, so bind is the only way to build an instance; every view argument has already passed
   * bind's null check, so callers can use the fields without null tests.
   */
  private ActivityMainBinding(LinearLayout rootView, View clickBanner, View clickCreate,
      View clickEdit, View clickSlideshow, FrameLayout create, ViewPager2 functions,
      LayoutAppWallBinding giftLayout, RoundedImageView ivBanner, ImageView ivDraftBg,
      AppCompatImageView ivDraftsIcon, AppCompatImageView ivSetting, ImageView ivSlideshowIcon,
      ImageView ivVideoMakerIcon, AppCompatImageView ivVip, Group layoutDrafts, ImageView llEdit,
      View llMyDrafts, ImageView llSlideshow, Space mainSpace5, Space navigationBarHeight,
      ImageView pagerCircleIndicator, TextView slideshowLabel, Toolbar toolbar,
      TextView tvDraftsDuration, TextView tvDraftsName, TextView tvDraftsTime,
      TextView tvMyStudio, TextView videoMakerLabel) {
    this.rootView = rootView;
    this.clickBanner = clickBanner;
    this.clickCreate = clickCreate;
    this.clickEdit = clickEdit;
    this.clickSlideshow = clickSlideshow;
    this.create = create;
    this.functions = functions;
    this.giftLayout = giftLayout;
    this.ivBanner = ivBanner;
    this.ivDraftBg = ivDraftBg;
    this.ivDraftsIcon = ivDraftsIcon;
    this.ivSetting = ivSetting;
    this.ivSlideshowIcon = ivSlideshowIcon;
    this.ivVideoMakerIcon = ivVideoMakerIcon;
    this.ivVip = ivVip;
    this.layoutDrafts = layoutDrafts;
    this.llEdit = llEdit;
    this.llMyDrafts = llMyDrafts;
    this.llSlideshow = llSlideshow;
    this.mainSpace5 = mainSpace5;
    this.navigationBarHeight = navigationBarHeight;
    this.pagerCircleIndicator = pagerCircleIndicator;
    this.slideshowLabel = slideshowLabel;
    this.toolbar = toolbar;
    this.tvDraftsDuration = tvDraftsDuration;
    this.tvDraftsName = tvDraftsName;
    this.tvDraftsTime = tvDraftsTime;
    this.tvMyStudio = tvMyStudio;
    this.videoMakerLabel = videoMakerLabel;
  }

  /**
   * Returns the same LinearLayout for the life of the binding: either the view inflate built or
   * the one given to bind.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so no parent is touched and the layout root's layout_
   * attributes are ignored, because there is no parent to resolve them against.
   */
  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching: with true, LayoutInflater
    // would return the parent instead of the inflated root, and bind would then search and cast
    // the wrong view. Passing parent still lets the root's layout_ attributes resolve against it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; when attachToParent is true, parent must be
      // non-null or addView fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Each lookup sets id first and breaks out of this block on null, so later lookups run only
    // while every earlier view was found, and the search stops at the first missing one.
    missingId: {
      id = R.id.click_banner;
      // ViewBindings.findChildViewById searches the root's children and their subtrees, never
      // matches the root itself, and returns null when the id is absent.
      View clickBanner = ViewBindings.findChildViewById(rootView, id);
      if (clickBanner == null) {
        break missingId;
      }

      id = R.id.click_create;
      View clickCreate = ViewBindings.findChildViewById(rootView, id);
      if (clickCreate == null) {
        break missingId;
      }

      id = R.id.click_edit;
      View clickEdit = ViewBindings.findChildViewById(rootView, id);
      if (clickEdit == null) {
        break missingId;
      }

      id = R.id.click_slideshow;
      View clickSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (clickSlideshow == null) {
        break missingId;
      }

      id = R.id.create;
      FrameLayout create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.functions;
      ViewPager2 functions = ViewBindings.findChildViewById(rootView, id);
      if (functions == null) {
        break missingId;
      }

      id = R.id.gift_layout;
      View giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }
      // The include is checked for null first; LayoutAppWallBinding.bind then resolves the views
      // inside it, before iv_banner is looked up.
      LayoutAppWallBinding giftLayoutBinding = LayoutAppWallBinding.bind(giftLayout);

      id = R.id.iv_banner;
      RoundedImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_draft_bg;
      ImageView ivDraftBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDraftBg == null) {
        break missingId;
      }

      id = R.id.iv_drafts_icon;
      AppCompatImageView ivDraftsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDraftsIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_slideshow_icon;
      ImageView ivSlideshowIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSlideshowIcon == null) {
        break missingId;
      }

      id = R.id.iv_video_maker_icon;
      ImageView ivVideoMakerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoMakerIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.layout_drafts;
      Group layoutDrafts = ViewBindings.findChildViewById(rootView, id);
      if (layoutDrafts == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      ImageView llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_my_drafts;
      View llMyDrafts = ViewBindings.findChildViewById(rootView, id);
      if (llMyDrafts == null) {
        break missingId;
      }

      id = R.id.ll_slideshow;
      ImageView llSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (llSlideshow == null) {
        break missingId;
      }

      id = R.id.main_space_5;
      Space mainSpace5 = ViewBindings.findChildViewById(rootView, id);
      if (mainSpace5 == null) {
        break missingId;
      }

      id = R.id.navigation_bar_height;
      Space navigationBarHeight = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarHeight == null) {
        break missingId;
      }

      id = R.id.pager_circle_indicator;
      ImageView pagerCircleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerCircleIndicator == null) {
        break missingId;
      }

      id = R.id.slideshow_label;
      TextView slideshowLabel = ViewBindings.findChildViewById(rootView, id);
      if (slideshowLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_drafts_duration;
      TextView tvDraftsDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftsDuration == null) {
        break missingId;
      }

      id = R.id.tv_drafts_name;
      TextView tvDraftsName = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftsName == null) {
        break missingId;
      }

      id = R.id.tv_drafts_time;
      TextView tvDraftsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftsTime == null) {
        break missingId;
      }

      id = R.id.tv_my_studio;
      TextView tvMyStudio = ViewBindings.findChildViewById(rootView, id);
      if (tvMyStudio == null) {
        break missingId;
      }

      id = R.id.video_maker_label;
      TextView videoMakerLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoMakerLabel == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast assumes the activity_main root is a
      // LinearLayout and throws ClassCastException otherwise, after all the searching is done.
      return new ActivityMainBinding((LinearLayout) rootView, clickBanner, clickCreate, clickEdit,
          clickSlideshow, create, functions, giftLayoutBinding, ivBanner, ivDraftBg, ivDraftsIcon,
          ivSetting, ivSlideshowIcon, ivVideoMakerIcon, ivVip, layoutDrafts, llEdit, llMyDrafts,
          llSlideshow, mainSpace5, navigationBarHeight, pagerCircleIndicator, slideshowLabel,
          toolbar, tvDraftsDuration, tvDraftsName, tvDraftsTime, tvMyStudio, videoMakerLabel);
    }
    // Turns the failed id into its resource name. For example, if click_banner and click_create
    // are found but click_edit is not, id still equals R.id.click_edit here and the name has the
    // form package:id/click_edit.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as an exception rather than left as a null field, so a
    // layout that drops one of these ids fails as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

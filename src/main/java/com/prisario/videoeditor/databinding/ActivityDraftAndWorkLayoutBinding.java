/*
 * Wraps the views of the activity_draft_and_work_layout resource: a LinearLayout root holding a
 * custom toolbar, a view pager, a banner ad container and a tab layout. Either inflate overload
 * creates the view tree and hands it to bind. bind looks up each child by id and calls the private
 * constructor only after all four are found, so a built instance has every field set. The class
 * keeps no state beyond these final references.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.ToastDisableTabLayout;

import photo.music.video.maker.slideshow.R;

public final class ActivityDraftAndWorkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final CustomViewPager viewPager;

  @NonNull
  public final BannerAdsContainer bannerAdsContainer;

  @NonNull
  public final ToastDisableTabLayout workDraftTab;

  private ActivityDraftAndWorkLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull CustomViewPager viewPager,
      @NonNull BannerAdsContainer bannerAdsContainer,
      @NonNull ToastDisableTabLayout workDraftTab) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.viewPager = viewPager;
    this.bannerAdsContainer = bannerAdsContainer;
    this.workDraftTab = workDraftTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftAndWorkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftAndWorkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so parent only supplies layout parameters and the
    // call returns the new root rather than the parent; attaching is done by hand below so bind
    // always receives that root.
    View root = inflater.inflate(R.layout.activity_draft_and_work_layout, parent, false);
    // Passing true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftAndWorkLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Any missing child view aborts with the name of its resource id.
    missingId: {
      id = R.id.custom_toolbar_layout;
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.custom_view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer bannerAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdsContainer == null) {
        break missingId;
      }

      id = R.id.work_draft_tab;
      ToastDisableTabLayout workDraftTab = ViewBindings.findChildViewById(rootView, id);
      if (workDraftTab == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivityDraftAndWorkLayoutBinding((LinearLayout) rootView, customToolbarLayout,
          viewPager, bannerAdsContainer, workDraftTab);
    }
    // getResourceName returns the full package:type/entry form, so a missing pager, for example,
    // yields a message ending in id/custom_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

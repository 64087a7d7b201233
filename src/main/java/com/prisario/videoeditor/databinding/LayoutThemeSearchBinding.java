/*
 * Wraps the layout_theme_search tree, a ConstraintLayout root with twenty-two required children,
 * among them an AppBarLayout, an editable text field, two FlexboxLayouts, several image and text
 * views, a native ads container and a RecyclerView, as typed public fields. inflate builds the
 * tree and passes it to bind, which looks up each child in the order the fields are declared,
 * aborts at the first null with that child's resource name, and otherwise hands all of them to the
 * private constructor. Callers then read the fields directly; they are final and set exactly once.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.prisario.adv.NativeAdsContainer;

import photo.music.video.maker.slideshow.R;

public final class LayoutThemeSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A ConstraintLayout Group is a helper widget rather than a container; it is still looked up by
   * id like any child and is required just the same.
   */
  @NonNull
  public final Group beforeSearchRecent;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView cleanIcon;

  @NonNull
  public final AppCompatImageView deleteIcon;

  @NonNull
  public final AppCompatEditText edSearch;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final LinearLayout emptyRecommend;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * The ads container and the native_ads_container_parent FrameLayout are bound as separate
   * fields, so each can be reached directly; both must be present for bind to succeed.
   */
  @NonNull
  public final NativeAdsContainer nativeAdsContainer;

  @NonNull
  public final FrameLayout nativeAdsContainerParent;

  @NonNull
  public final AppCompatImageView recentIcon;

  @NonNull
  public final AppCompatTextView recentLabel;

  @NonNull
  public final FlexboxLayout recommend;

  @NonNull
  public final AppCompatImageView recommendIcon;

  @NonNull
  public final AppCompatTextView recommendLabel;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Typed as plain View, so any widget class carrying the search_bg id satisfies the lookup
   * without a type mismatch.
   */
  @NonNull
  public final View searchBg;

  /**
   * A second ConstraintLayout found under the root, held separately from rootView.
   */
  @NonNull
  public final ConstraintLayout searchGroup;

  @NonNull
  public final FlexboxLayout searchHistory;

  @NonNull
  public final AppCompatImageView searchIcon;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before calling it.
   */
  private LayoutThemeSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Group beforeSearchRecent,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageView cleanIcon,
      @NonNull AppCompatImageView deleteIcon, @NonNull AppCompatEditText edSearch,
      @NonNull FrameLayout emptyContainer, @NonNull TextView emptyMessage,
      @NonNull LinearLayout emptyRecommend, @NonNull LinearLayout emptyView,
      @NonNull NativeAdsContainer nativeAdsContainer,
      @NonNull FrameLayout nativeAdsContainerParent, @NonNull AppCompatImageView recentIcon,
      @NonNull AppCompatTextView recentLabel, @NonNull FlexboxLayout recommend,
      @NonNull AppCompatImageView recommendIcon, @NonNull AppCompatTextView recommendLabel,
      @NonNull RecyclerView recyclerview, @NonNull View searchBg,
      @NonNull ConstraintLayout searchGroup, @NonNull FlexboxLayout searchHistory,
      @NonNull AppCompatImageView searchIcon) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.beforeSearchRecent = beforeSearchRecent;
    this.btnBack = btnBack;
    this.cleanIcon = cleanIcon;
    this.deleteIcon = deleteIcon;
    this.edSearch = edSearch;
    this.emptyContainer = emptyContainer;
    this.emptyMessage = emptyMessage;
    this.emptyRecommend = emptyRecommend;
    this.emptyView = emptyView;
    this.nativeAdsContainer = nativeAdsContainer;
    this.nativeAdsContainerParent = nativeAdsContainerParent;
    this.recentIcon = recentIcon;
    this.recentLabel = recentLabel;
    this.recommend = recommend;
    this.recommendIcon = recommendIcon;
    this.recommendLabel = recommendLabel;
    this.recyclerview = recyclerview;
    this.searchBg = searchBg;
    this.searchGroup = searchGroup;
    this.searchHistory = searchHistory;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutThemeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutThemeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens in the next step, so
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_theme_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutThemeSearchBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each lookup overwrites id before searching, so a break always leaves id at the view that
    // failed. For example, if every view through ed_search is found but empty_container is absent,
    // the block exits with id equal to R.id.empty_container, and none of the fifteen later lookups
    // run.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.before_search_recent;
      Group beforeSearchRecent = ViewBindings.findChildViewById(rootView, id);
      if (beforeSearchRecent == null) {
        break missingId;
      }

      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.clean_icon;
      AppCompatImageView cleanIcon = ViewBindings.findChildViewById(rootView, id);
      if (cleanIcon == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      AppCompatImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.ed_search;
      AppCompatEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_recommend;
      LinearLayout emptyRecommend = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecommend == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.native_ads_container;
      // The lookup result is typed as NativeAdsContainer, so the view under native_ads_container
      // is expected to be of that class.
      NativeAdsContainer nativeAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdsContainer == null) {
        break missingId;
      }

      id = R.id.native_ads_container_parent;
      FrameLayout nativeAdsContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdsContainerParent == null) {
        break missingId;
      }

      id = R.id.recent_icon;
      AppCompatImageView recentIcon = ViewBindings.findChildViewById(rootView, id);
      if (recentIcon == null) {
        break missingId;
      }

      id = R.id.recent_label;
      AppCompatTextView recentLabel = ViewBindings.findChildViewById(rootView, id);
      if (recentLabel == null) {
        break missingId;
      }

      id = R.id.recommend;
      FlexboxLayout recommend = ViewBindings.findChildViewById(rootView, id);
      if (recommend == null) {
        break missingId;
      }

      id = R.id.recommend_icon;
      AppCompatImageView recommendIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendIcon == null) {
        break missingId;
      }

      id = R.id.recommend_label;
      AppCompatTextView recommendLabel = ViewBindings.findChildViewById(rootView, id);
      if (recommendLabel == null) {
        break missingId;
      }

      // This lookup comes after all the empty-state, ads, recent and recommend views, so the
      // exception can only name recyclerview once all of those were found.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.search_bg;
      View searchBg = ViewBindings.findChildViewById(rootView, id);
      if (searchBg == null) {
        break missingId;
      }

      id = R.id.search_group;
      ConstraintLayout searchGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchGroup == null) {
        break missingId;
      }

      id = R.id.search_history;
      FlexboxLayout searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout; the
      // argument order here must match the constructor's parameter list.
      return new LayoutThemeSearchBinding((ConstraintLayout) rootView, appBarLayout,
          beforeSearchRecent, btnBack, cleanIcon, deleteIcon, edSearch, emptyContainer, emptyMessage,
          emptyRecommend, emptyView, nativeAdsContainer, nativeAdsContainerParent, recentIcon,
          recentLabel, recommend, recommendIcon, recommendLabel, recyclerview, searchBg,
          searchGroup, searchHistory, searchIcon);
    }
    // Reached only through a break; getResourceName turns the id into its package:type/entry name,
    // so the message points at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

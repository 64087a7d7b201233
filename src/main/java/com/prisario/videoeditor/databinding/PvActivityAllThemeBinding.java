/*
 * Binds the pv_activity_all_theme layout, whose root is a LinearLayout, to sixteen typed child
 * references. Both inflate overloads build the tree and pass its root to bind. bind looks up each
 * child by id in a fixed order, and the first lookup that returns null ends the search and leads
 * to a NullPointerException naming that id. Only when all sixteen are found does bind cast the
 * root and hand everything to the private constructor, so every public field of a returned
 * instance refers to a view that was found.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.ViewPager2CircleIndicator;

import photo.music.video.maker.slideshow.R;

public final class PvActivityAllThemeBinding implements ViewBinding {
  /**
   * The root keeps its concrete LinearLayout type so that getRoot can return it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space actionBarMarginTop;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView ivDownload;

  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final LinearLayout layoutTitle;

  /**
   * Held as a plain View, so callers get only View methods here unless they cast it themselves.
   */
  @NonNull
  public final View searchEnter;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final ToastDisableTabLayout tabs;

  /**
   * One of two ViewPager2 fields; it and vpBanner are separate children found under separate ids,
   * and nothing in the types tells them apart.
   */
  @NonNull
  public final ViewPager2 themeViewpager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarActionContainer;

  @NonNull
  public final AppCompatImageView toolbarSearchIcon;

  @NonNull
  public final ViewPager2 vpBanner;

  @NonNull
  public final MaterialCardView vpBannerContainer;

  @NonNull
  public final ViewPager2CircleIndicator vpIndicator;

  @NonNull
  public final ImageView vpPlaceHolder;

  /**
   * Takes the root and sixteen children in the order bind finds them. Swapping two arguments of
   * the same type, such as the two ViewPager2s or the four AppCompatImageViews, would still
   * compile but would bind the wrong views.
   */
  private PvActivityAllThemeBinding(@NonNull LinearLayout rootView,
      @NonNull Space actionBarMarginTop, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatImageView ivDownload, @NonNull AppCompatImageView ivFavorite,
      @NonNull LinearLayout layoutTitle, @NonNull View searchEnter,
      @NonNull AppCompatImageView searchIcon, @NonNull ToastDisableTabLayout tabs,
      @NonNull ViewPager2 themeViewpager, @NonNull Toolbar toolbar,
      @NonNull LinearLayout toolbarActionContainer, @NonNull AppCompatImageView toolbarSearchIcon,
      @NonNull ViewPager2 vpBanner, @NonNull MaterialCardView vpBannerContainer,
      @NonNull ViewPager2CircleIndicator vpIndicator, @NonNull ImageView vpPlaceHolder) {
    this.rootView = rootView;
    this.actionBarMarginTop = actionBarMarginTop;
    this.appBarLayout = appBarLayout;
    this.ivDownload = ivDownload;
    this.ivFavorite = ivFavorite;
    this.layoutTitle = layoutTitle;
    this.searchEnter = searchEnter;
    this.searchIcon = searchIcon;
    this.tabs = tabs;
    this.themeViewpager = themeViewpager;
    this.toolbar = toolbar;
    this.toolbarActionContainer = toolbarActionContainer;
    this.toolbarSearchIcon = toolbarSearchIcon;
    this.vpBanner = vpBanner;
    this.vpBannerContainer = vpBannerContainer;
    this.vpIndicator = vpIndicator;
    this.vpPlaceHolder = vpPlaceHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PvActivityAllThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root is neither placed in a container
    // nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PvActivityAllThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so it returns the layout root that bind
    // expects; manual attachment then needs a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.pv_activity_all_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PvActivityAllThemeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the message after a break names the first absent child in
    // this lookup order, even when later ones are also missing.
    int id;
    missingId: {
      id = R.id.action_bar_margin_top;
      Space actionBarMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMarginTop == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      AppCompatImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.search_enter;
      // Because the target type is plain View, any view class under search_enter is accepted; only
      // the absence of that id fails.
      View searchEnter = ViewBindings.findChildViewById(rootView, id);
      if (searchEnter == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tabs;
      // Assigning to the app's ToastDisableTabLayout checks the found view's class, so a
      // differently typed view under tabs throws a ClassCastException here.
      ToastDisableTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.theme_viewpager;
      ViewPager2 themeViewpager = ViewBindings.findChildViewById(rootView, id);
      if (themeViewpager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_action_container;
      LinearLayout toolbarActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_search_icon;
      AppCompatImageView toolbarSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchIcon == null) {
        break missingId;
      }

      id = R.id.vp_banner;
      ViewPager2 vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      id = R.id.vp_banner_container;
      MaterialCardView vpBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpBannerContainer == null) {
        break missingId;
      }

      id = R.id.vp_indicator;
      ViewPager2CircleIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vpIndicator == null) {
        break missingId;
      }

      id = R.id.vp_place_holder;
      ImageView vpPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (vpPlaceHolder == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast expects a LinearLayout root and
      // throws a ClassCastException for any other type.
      return new PvActivityAllThemeBinding((LinearLayout) rootView, actionBarMarginTop,
          appBarLayout, ivDownload, ivFavorite, layoutTitle, searchEnter, searchIcon, tabs,
          themeViewpager, toolbar, toolbarActionContainer, toolbarSearchIcon, vpBanner,
          vpBannerContainer, vpIndicator, vpPlaceHolder);
    }
    // getResourceName turns the remembered numeric id into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the editor screen layout so activity code can reach them
 * without its own findViewById calls. Both inflate methods build the tree from
 * R.layout.activity_editor_layout and hand its root to bind, and bind can also wrap a tree
 * inflated elsewhere. bind looks up each required id in a fixed order, and the first id not found
 * ends the lookup with a NullPointerException naming it, so a binding exists only when every view
 * was found. The export pop-up section is exposed as its own nested binding, and the root appears
 * twice, through getRoot and as translucentLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.InterceptTabLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.lb.library.translucent.TranslucentBarConstraintLayout;

import photo.music.video.maker.slideshow.R;

/**
 * All fields are final and set only in the private constructor, which only bind calls, so a
 * binding's view references never change once it exists.
 */
public final class ActivityEditorLayoutBinding implements ViewBinding {
  /**
   * Points at the same object as translucentLayout; getRoot returns it already typed as
   * TranslucentBarConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final TranslucentBarConstraintLayout rootView;

  @NonNull
  public final CustomToolbarLayout customToolbarLayout;

  @NonNull
  public final FrameLayout flContainner;

  @NonNull
  public final InterceptTabLayout functionTabs;

  @NonNull
  public final ViewPager2 functionsViewPager;

  @NonNull
  public final View hiddenPress;

  @NonNull
  public final AppCompatImageView ivRatioArrow;

  @NonNull
  public final AppCompatImageView ivSeekBack;

  @NonNull
  public final AppCompatImageView ivSeekForward;

  @NonNull
  public final LinearLayoutCompat llMenuRatio;

  @NonNull
  public final Group llPlayedit;

  @NonNull
  public final BannerAdsContainer mainAdvBannerLayout;

  @NonNull
  public final MediaPreviewView mediaPreview;

  @NonNull
  public final MySeekbar mySeekbar;

  /**
   * Wraps the child found under R.id.pop_export in its own binding, so the export pop-up's inner
   * views are reached through this object rather than through a plain View.
   */
  @NonNull
  public final PopExportRatioLayoutBinding popExport;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final AppCompatImageView previewScreen;

  @NonNull
  public final TranslucentBarConstraintLayout translucentLayout;

  @NonNull
  public final TextView rlExprot;

  @NonNull
  public final TextView tvMenuRatio;

  private ActivityEditorLayoutBinding(@NonNull TranslucentBarConstraintLayout rootView,
      @NonNull CustomToolbarLayout customToolbarLayout, @NonNull FrameLayout flContainner,
      @NonNull InterceptTabLayout functionTabs, @NonNull ViewPager2 functionsViewPager,
      @NonNull View hiddenPress, @NonNull AppCompatImageView ivRatioArrow,
      @NonNull AppCompatImageView ivSeekBack, @NonNull AppCompatImageView ivSeekForward,
      @NonNull LinearLayoutCompat llMenuRatio, @NonNull Group llPlayedit,
      @NonNull BannerAdsContainer mainAdvBannerLayout, @NonNull MediaPreviewView mediaPreview,
      @NonNull MySeekbar mySeekbar, @NonNull PopExportRatioLayoutBinding popExport,
      @NonNull AppCompatImageView previewPlay, @NonNull AppCompatImageView previewScreen,
      @NonNull TranslucentBarConstraintLayout translucentLayout, @NonNull TextView rlExprot,
      @NonNull TextView tvMenuRatio) {
    this.rootView = rootView;
    this.customToolbarLayout = customToolbarLayout;
    this.flContainner = flContainner;
    this.functionTabs = functionTabs;
    this.functionsViewPager = functionsViewPager;
    this.hiddenPress = hiddenPress;
    this.ivRatioArrow = ivRatioArrow;
    this.ivSeekBack = ivSeekBack;
    this.ivSeekForward = ivSeekForward;
    this.llMenuRatio = llMenuRatio;
    this.llPlayedit = llPlayedit;
    this.mainAdvBannerLayout = mainAdvBannerLayout;
    this.mediaPreview = mediaPreview;
    this.mySeekbar = mySeekbar;
    this.popExport = popExport;
    this.previewPlay = previewPlay;
    this.previewScreen = previewScreen;
    this.translucentLayout = translucentLayout;
    this.rlExprot = rlExprot;
    this.tvMenuRatio = tvMenuRatio;
  }

  @Override
  @NonNull
  public TranslucentBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so the layout_
    // attributes on the XML root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root instead of parent, while
    // parent still supplies that root's LayoutParams; addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_editor_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditorLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the return and sends
    // control to the exception code after the block.
    missingId: {
      id = R.id.custom_toolbar_layout;
      // findChildViewById returns null rather than throwing when no descendant has the id, so each
      // result is checked before the next lookup.
      CustomToolbarLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fl_containner;
      FrameLayout flContainner = ViewBindings.findChildViewById(rootView, id);
      if (flContainner == null) {
        break missingId;
      }

      id = R.id.function_tabs;
      InterceptTabLayout functionTabs = ViewBindings.findChildViewById(rootView, id);
      if (functionTabs == null) {
        break missingId;
      }

      id = R.id.functions_view_pager;
      ViewPager2 functionsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (functionsViewPager == null) {
        break missingId;
      }

      id = R.id.hidden_press;
      View hiddenPress = ViewBindings.findChildViewById(rootView, id);
      if (hiddenPress == null) {
        break missingId;
      }

      id = R.id.iv_ratio_arrow;
      AppCompatImageView ivRatioArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRatioArrow == null) {
        break missingId;
      }

      id = R.id.iv_seek_back;
      AppCompatImageView ivSeekBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekBack == null) {
        break missingId;
      }

      id = R.id.iv_seek_forward;
      AppCompatImageView ivSeekForward = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekForward == null) {
        break missingId;
      }

      id = R.id.ll_menu_ratio;
      LinearLayoutCompat llMenuRatio = ViewBindings.findChildViewById(rootView, id);
      if (llMenuRatio == null) {
        break missingId;
      }

      id = R.id.ll_playedit;
      Group llPlayedit = ViewBindings.findChildViewById(rootView, id);
      if (llPlayedit == null) {
        break missingId;
      }

      id = R.id.main_adv_banner_layout;
      BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdvBannerLayout == null) {
        break missingId;
      }

      id = R.id.media_preview;
      MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.my_seekbar;
      MySeekbar mySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mySeekbar == null) {
        break missingId;
      }

      id = R.id.pop_export;
      View popExport = ViewBindings.findChildViewById(rootView, id);
      if (popExport == null) {
        break missingId;
      }
      // This runs only once the pop-up's root view is known to exist, so the nested bind never
      // receives null.
      PopExportRatioLayoutBinding binding_popExport = PopExportRatioLayoutBinding.bind(popExport);

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.preview_screen;
      AppCompatImageView previewScreen = ViewBindings.findChildViewById(rootView, id);
      if (previewScreen == null) {
        break missingId;
      }

      // This field is the root itself, cast rather than looked up; a root of another type fails
      // here with ClassCastException instead of the missing-view exception.
      TranslucentBarConstraintLayout translucentLayout = (TranslucentBarConstraintLayout) rootView;

      id = R.id.rl_exprot;
      TextView rlExprot = ViewBindings.findChildViewById(rootView, id);
      if (rlExprot == null) {
        break missingId;
      }

      id = R.id.tv_menu_ratio;
      TextView tvMenuRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuRatio == null) {
        break missingId;
      }

      return new ActivityEditorLayoutBinding((TranslucentBarConstraintLayout) rootView,
          customToolbarLayout, flContainner, functionTabs, functionsViewPager, hiddenPress,
          ivRatioArrow, ivSeekBack, ivSeekForward, llMenuRatio, llPlayedit, mainAdvBannerLayout,
          mediaPreview, mySeekbar, binding_popExport, previewPlay, previewScreen, translucentLayout,
          rlExprot, tvMenuRatio);
    }
    // Reached only through a break, while id still holds the id whose lookup failed;
    // getResourceName turns it into a package:type/entry name, so a failed tv_menu_ratio lookup
    // yields a message ending in id/tv_menu_ratio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the settings_activity layout, rooted in a TranslucentBarLinearLayout, to typed references:
 * image views, a toolbar, two text views, a plain View and eleven LinearLayouts. It also holds a
 * nested LayoutMoreGiftBinding built from the child with id gift_layout. inflate builds the tree
 * and passes its root to bind. bind walks the ids in a fixed order and breaks out at the first one
 * not found; otherwise it hands every reference to the private constructor, so all fields are set
 * once and non-null.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.RtlMirrorImageView;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import photo.music.video.maker.slideshow.R;

public final class SettingsActivityBinding implements ViewBinding {
  /**
   * The root type comes from an external library; bind casts the root view to it, so a layout with
   * another root class fails with a ClassCastException.
   */
  @NonNull
  private final TranslucentBarLinearLayout rootView;

  /**
   * Holds a nested binding rather than a View; bind creates it with LayoutMoreGiftBinding.bind
   * from the child found under R.id.gift_layout.
   */
  @NonNull
  public final LayoutMoreGiftBinding giftLayout;

  /**
   * ivEnglish and ivUpdateRemindSwitch are RtlMirrorImageView while ivUpdate is a plain
   * AppCompatImageView. The local types in bind must match these, since findChildViewById's
   * generic result is cast on assignment.
   */
  @NonNull
  public final RtlMirrorImageView ivEnglish;

  @NonNull
  public final AppCompatImageView ivUpdate;

  @NonNull
  public final RtlMirrorImageView ivUpdateRemindSwitch;

  /**
   * Typed only as View, so a view of any class under R.id.line_billing satisfies bind.
   */
  @NonNull
  public final View lineBilling;

  @NonNull
  public final LinearLayout llBilling;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llEnglish;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llRate;

  @NonNull
  public final LinearLayout llSavePath;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llUpdateRemind;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSavePath;

  @NonNull
  public final TextView tvSavePathValue;

  private SettingsActivityBinding(@NonNull TranslucentBarLinearLayout rootView,
      @NonNull LayoutMoreGiftBinding giftLayout, @NonNull RtlMirrorImageView ivEnglish,
      @NonNull AppCompatImageView ivUpdate, @NonNull RtlMirrorImageView ivUpdateRemindSwitch,
      @NonNull View lineBilling, @NonNull LinearLayout llBilling, @NonNull LinearLayout llClear,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llEnglish,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout llRate, @NonNull LinearLayout llSavePath, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llUpdate, @NonNull LinearLayout llUpdateRemind, @NonNull Toolbar toolbar,
      @NonNull TextView tvSavePath, @NonNull TextView tvSavePathValue) {
    this.rootView = rootView;
    this.giftLayout = giftLayout;
    this.ivEnglish = ivEnglish;
    this.ivUpdate = ivUpdate;
    this.ivUpdateRemindSwitch = ivUpdateRemindSwitch;
    this.lineBilling = lineBilling;
    this.llBilling = llBilling;
    this.llClear = llClear;
    this.llContent = llContent;
    this.llEnglish = llEnglish;
    this.llFeedback = llFeedback;
    this.llPrivacy = llPrivacy;
    this.llRate = llRate;
    this.llSavePath = llSavePath;
    this.llShare = llShare;
    this.llUpdate = llUpdate;
    this.llUpdateRemind = llUpdateRemind;
    this.toolbar = toolbar;
    this.tvSavePath = tvSavePath;
    this.tvSavePathValue = tvSavePathValue;
  }

  @Override
  @NonNull
  public TranslucentBarLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is always the layout root; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.gift_layout;
      // Looked up as a plain View, so the missing-id check here covers only the gift_layout view
      // itself; anything LayoutMoreGiftBinding.bind throws leaves this method unchanged.
      View giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a failure inside the nested bind surfaces before any
      // later id is checked.
      LayoutMoreGiftBinding binding_giftLayout = LayoutMoreGiftBinding.bind(giftLayout);

      id = R.id.iv_english;
      RtlMirrorImageView ivEnglish = ViewBindings.findChildViewById(rootView, id);
      if (ivEnglish == null) {
        break missingId;
      }

      id = R.id.iv_update;
      AppCompatImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.iv_update_remind_switch;
      RtlMirrorImageView ivUpdateRemindSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateRemindSwitch == null) {
        break missingId;
      }

      id = R.id.line_billing;
      View lineBilling = ViewBindings.findChildViewById(rootView, id);
      if (lineBilling == null) {
        break missingId;
      }

      id = R.id.ll_billing;
      LinearLayout llBilling = ViewBindings.findChildViewById(rootView, id);
      if (llBilling == null) {
        break missingId;
      }

      id = R.id.ll_clear;
      LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_english;
      LinearLayout llEnglish = ViewBindings.findChildViewById(rootView, id);
      if (llEnglish == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_rate;
      LinearLayout llRate = ViewBindings.findChildViewById(rootView, id);
      if (llRate == null) {
        break missingId;
      }

      id = R.id.ll_save_path;
      LinearLayout llSavePath = ViewBindings.findChildViewById(rootView, id);
      if (llSavePath == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.ll_update_remind;
      LinearLayout llUpdateRemind = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateRemind == null) {
        break missingId;
      }

      // R.id.toolbar is the same id name that SingleFragmentWithToolbarBinding looks up, so both
      // classes resolve it to one resource value.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_save_path;
      TextView tvSavePath = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePath == null) {
        break missingId;
      }

      id = R.id.tv_save_path_value;
      TextView tvSavePathValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePathValue == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Many neighbours share
      // a type (eleven LinearLayouts, two TextViews), so a swap would still compile and bind the
      // wrong view.
      return new SettingsActivityBinding((TranslucentBarLinearLayout) rootView, binding_giftLayout,
          ivEnglish, ivUpdate, ivUpdateRemindSwitch, lineBilling, llBilling, llClear, llContent,
          llEnglish, llFeedback, llPrivacy, llRate, llSavePath, llShare, llUpdate, llUpdateRemind,
          toolbar, tvSavePath, tvSavePathValue);
    }
    // For example, if ll_privacy is absent, the ten lookups before it succeed, including the
    // nested gift binding, id is left at R.id.ll_privacy and the message carries its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

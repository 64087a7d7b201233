/*
 * Wraps the view tree of the select_resoultion_dialog layout: a ConstraintLayout root holding nine
 * RadioButtons, nine TextViews paired with them by suffix, a DisableClickListenerRadioGroup, a
 * LinearLayout and a title TextView. Callers get an instance from inflate, which builds the tree
 * and hands its root to bind, or from bind directly on a tree that already exists. bind resolves
 * every child once and passes them all to the private constructor. Each public field is therefore
 * final and non-null for the life of the object, and reading it needs no further lookup.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.DisableClickListenerRadioGroup;

import photo.music.video.maker.slideshow.R;

public final class SelectResoultionDialogBinding implements ViewBinding {
  /**
   * Root of the layout; bind requires it to be a ConstraintLayout, and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each radioNNN button pairs by suffix with a sizeNNN text further down; the binding only holds
   * the references and sets no text, checked state or listener.
   */
  @NonNull
  public final RadioButton radio1080;

  @NonNull
  public final RadioButton radio1440;

  @NonNull
  public final RadioButton radio2160;

  @NonNull
  public final RadioButton radio240;

  @NonNull
  public final RadioButton radio360;

  @NonNull
  public final RadioButton radio480;

  @NonNull
  public final RadioButton radio540;

  @NonNull
  public final RadioButton radio640;

  @NonNull
  public final RadioButton radio720;

  /**
   * Typed as the app's own DisableClickListenerRadioGroup. If the view under this id is of another
   * class, bind fails with a ClassCastException on assignment rather than the missing-view
   * NullPointerException.
   */
  @NonNull
  public final DisableClickListenerRadioGroup ratioGroup;

  @NonNull
  public final TextView size1080;

  @NonNull
  public final TextView size1440;

  @NonNull
  public final TextView size2160;

  @NonNull
  public final TextView size240;

  @NonNull
  public final TextView size360;

  @NonNull
  public final TextView size480;

  @NonNull
  public final TextView size540;

  @NonNull
  public final TextView size640;

  @NonNull
  public final TextView size720;

  @NonNull
  public final LinearLayout sizeGroup;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the constructor stores the references without checking them again.
   */
  private SelectResoultionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radio1080, @NonNull RadioButton radio1440, @NonNull RadioButton radio2160,
      @NonNull RadioButton radio240, @NonNull RadioButton radio360, @NonNull RadioButton radio480,
      @NonNull RadioButton radio540, @NonNull RadioButton radio640, @NonNull RadioButton radio720,
      @NonNull DisableClickListenerRadioGroup ratioGroup, @NonNull TextView size1080,
      @NonNull TextView size1440, @NonNull TextView size2160, @NonNull TextView size240,
      @NonNull TextView size360, @NonNull TextView size480, @NonNull TextView size540,
      @NonNull TextView size640, @NonNull TextView size720, @NonNull LinearLayout sizeGroup,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.radio1080 = radio1080;
    this.radio1440 = radio1440;
    this.radio2160 = radio2160;
    this.radio240 = radio240;
    this.radio360 = radio360;
    this.radio480 = radio480;
    this.radio540 = radio540;
    this.radio640 = radio640;
    this.radio720 = radio720;
    this.ratioGroup = ratioGroup;
    this.size1080 = size1080;
    this.size1440 = size1440;
    this.size2160 = size2160;
    this.size240 = size240;
    this.size360 = size360;
    this.size480 = size480;
    this.size540 = size540;
    this.size640 = size640;
    this.size720 = size720;
    this.sizeGroup = sizeGroup;
    this.title = title;
  }

  /**
   * Returns the root passed to bind; for a binding made by inflate, that root is attached to a
   * parent only if inflate was asked to attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the inflated root gets no layout params from a parent
   * and the caller must add it somewhere itself.
   */
  @NonNull
  public static SelectResoultionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectResoultionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent then only supplies layout
    // params, and the returned view is the layout root rather than the parent; attaching is done
    // by the explicit addView below.
    View root = inflater.inflate(R.layout.select_resoultion_dialog, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectResoultionDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    // Each step writes id before searching, so a break leaves id holding the view that was not
    // found; only a full pass reaches the return inside the block.
    missingId: {
      id = R.id.radio_1080;
      RadioButton radio1080 = ViewBindings.findChildViewById(rootView, id);
      if (radio1080 == null) {
        break missingId;
      }

      id = R.id.radio_1440;
      RadioButton radio1440 = ViewBindings.findChildViewById(rootView, id);
      if (radio1440 == null) {
        break missingId;
      }

      id = R.id.radio_2160;
      RadioButton radio2160 = ViewBindings.findChildViewById(rootView, id);
      if (radio2160 == null) {
        break missingId;
      }

      id = R.id.radio_240;
      RadioButton radio240 = ViewBindings.findChildViewById(rootView, id);
      if (radio240 == null) {
        break missingId;
      }

      id = R.id.radio_360;
      RadioButton radio360 = ViewBindings.findChildViewById(rootView, id);
      if (radio360 == null) {
        break missingId;
      }

      id = R.id.radio_480;
      RadioButton radio480 = ViewBindings.findChildViewById(rootView, id);
      if (radio480 == null) {
        break missingId;
      }

      id = R.id.radio_540;
      RadioButton radio540 = ViewBindings.findChildViewById(rootView, id);
      if (radio540 == null) {
        break missingId;
      }

      id = R.id.radio_640;
      RadioButton radio640 = ViewBindings.findChildViewById(rootView, id);
      if (radio640 == null) {
        break missingId;
      }

      id = R.id.radio_720;
      RadioButton radio720 = ViewBindings.findChildViewById(rootView, id);
      if (radio720 == null) {
        break missingId;
      }

      id = R.id.ratio_group;
      DisableClickListenerRadioGroup ratioGroup = ViewBindings.findChildViewById(rootView, id);
      if (ratioGroup == null) {
        break missingId;
      }

      id = R.id.size_1080;
      TextView size1080 = ViewBindings.findChildViewById(rootView, id);
      if (size1080 == null) {
        break missingId;
      }

      id = R.id.size_1440;
      TextView size1440 = ViewBindings.findChildViewById(rootView, id);
      if (size1440 == null) {
        break missingId;
      }

      id = R.id.size_2160;
      TextView size2160 = ViewBindings.findChildViewById(rootView, id);
      if (size2160 == null) {
        break missingId;
      }

      id = R.id.size_240;
      TextView size240 = ViewBindings.findChildViewById(rootView, id);
      if (size240 == null) {
        break missingId;
      }

      id = R.id.size_360;
      TextView size360 = ViewBindings.findChildViewById(rootView, id);
      if (size360 == null) {
        break missingId;
      }

      id = R.id.size_480;
      TextView size480 = ViewBindings.findChildViewById(rootView, id);
      if (size480 == null) {
        break missingId;
      }

      id = R.id.size_540;
      TextView size540 = ViewBindings.findChildViewById(rootView, id);
      if (size540 == null) {
        break missingId;
      }

      id = R.id.size_640;
      TextView size640 = ViewBindings.findChildViewById(rootView, id);
      if (size640 == null) {
        break missingId;
      }

      id = R.id.size_720;
      TextView size720 = ViewBindings.findChildViewById(rootView, id);
      if (size720 == null) {
        break missingId;
      }

      id = R.id.size_group;
      LinearLayout sizeGroup = ViewBindings.findChildViewById(rootView, id);
      if (sizeGroup == null) {
        break missingId;
      }

      // The title id comes from androidx.media's R class rather than the app's R, so the layout's
      // title view must carry that library id for this lookup to succeed.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so the root itself must be the ConstraintLayout
      // that this cast expects.
      return new SelectResoultionDialogBinding((ConstraintLayout) rootView, radio1080, radio1440,
          radio2160, radio240, radio360, radio480, radio540, radio640, radio720, ratioGroup,
          size1080, size1440, size2160, size240, size360, size480, size540, size640, size720,
          sizeGroup, title);
    }
    // Reached only through a break. For example, if radio_480 is absent, the five lookups before
    // it succeed, id is left at R.id.radio_480 and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

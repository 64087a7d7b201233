/*
 * Binds the pop_window_more_duration_layout layout. inflate creates the view tree, or bind takes
 * one that already exists, and bind looks up seven child views by id and passes them to the
 * private constructor. The finished object holds a RelativeLayout root, three LinearLayouts, two
 * AppCompatImageViews, an EditText and a TextView in final fields, so each reference is fixed once
 * bind returns. If any required child is absent, bind throws and no partial binding is returned.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class PopWindowMoreDurationLayoutBinding implements ViewBinding {
  /**
   * The root stays private and is reached only through getRoot, which returns it typed as
   * RelativeLayout instead of plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llMid;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final AppCompatImageView moreDurationJia;

  @NonNull
  public final AppCompatImageView moreDurationJian;

  /**
   * The only editable child in this binding; the binding stores the reference and neither reads
   * nor checks its text.
   */
  @NonNull
  public final EditText moreDurationTxt;

  @NonNull
  public final TextView rlMoreDurationOk;

  /**
   * Private, so bind is the only way to get an instance; it stores the references as given and
   * relies on bind having already rejected any null lookup.
   */
  private PopWindowMoreDurationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llLeft, @NonNull LinearLayout llMid, @NonNull LinearLayout llRight,
      @NonNull AppCompatImageView moreDurationJia, @NonNull AppCompatImageView moreDurationJian,
      @NonNull EditText moreDurationTxt, @NonNull TextView rlMoreDurationOk) {
    this.rootView = rootView;
    this.llLeft = llLeft;
    this.llMid = llMid;
    this.llRight = llRight;
    this.moreDurationJia = moreDurationJia;
    this.moreDurationJian = moreDurationJian;
    this.moreDurationTxt = moreDurationTxt;
    this.rlMoreDurationOk = rlMoreDurationOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowMoreDurationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowMoreDurationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false and attachment happens by hand below, so the returned
    // view is the inflated root and not the parent; the parent is still passed so the inflater can
    // build matching layout params. When attachToParent is true the parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.pop_window_more_duration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowMoreDurationLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first child not found;
    // if several children are absent, only the earliest in this order is reported.
    int id;
    missingId: {
      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_mid;
      LinearLayout llMid = ViewBindings.findChildViewById(rootView, id);
      if (llMid == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.more_duration_jia;
      AppCompatImageView moreDurationJia = ViewBindings.findChildViewById(rootView, id);
      if (moreDurationJia == null) {
        break missingId;
      }

      id = R.id.more_duration_jian;
      AppCompatImageView moreDurationJian = ViewBindings.findChildViewById(rootView, id);
      if (moreDurationJian == null) {
        break missingId;
      }

      id = R.id.more_duration_txt;
      EditText moreDurationTxt = ViewBindings.findChildViewById(rootView, id);
      if (moreDurationTxt == null) {
        break missingId;
      }

      id = R.id.rl_more_duration_ok;
      TextView rlMoreDurationOk = ViewBindings.findChildViewById(rootView, id);
      if (rlMoreDurationOk == null) {
        break missingId;
      }

      // The cast expects the bound tree's root to be a RelativeLayout; any other root type throws
      // a ClassCastException here.
      return new PopWindowMoreDurationLayoutBinding((RelativeLayout) rootView, llLeft, llMid,
          llRight, moreDurationJia, moreDurationJian, moreDurationTxt, rlMoreDurationOk);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

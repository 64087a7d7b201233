/*
 * Binds the selecte_media_fragment_layout tree, rooted in a LinearLayout, to five typed fields: a
 * CardView, an image view, a ToastDisableTabLayout, a text view and a ViewPager. inflate builds
 * the tree and forwards its root to bind. bind finds each child by id and stops at the first one
 * that is absent; otherwise it hands all five to the private constructor.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prisario.videoeditor.view.ToastDisableTabLayout;

import photo.music.video.maker.slideshow.R;

public final class SelecteMediaFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the layout ids: cardPermission is found by R.id.cv_pemission and
   * permissionIcon by R.id.iv_permission, so search the layout by the id rather than the field
   * name.
   */
  @NonNull
  public final CardView cardPermission;

  @NonNull
  public final AppCompatImageView permissionIcon;

  @NonNull
  public final ToastDisableTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final ViewPager viewPager;

  private SelecteMediaFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardPermission, @NonNull AppCompatImageView permissionIcon,
      @NonNull ToastDisableTabLayout tabLayout, @NonNull AppCompatTextView textView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cardPermission = cardPermission;
    this.permissionIcon = permissionIcon;
    this.tabLayout = tabLayout;
    this.textView = textView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelecteMediaFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelecteMediaFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attachToRoot stays false,
    // and attaching happens in the addView below, which throws if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.selecte_media_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelecteMediaFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cv_pemission;
      CardView cardPermission = ViewBindings.findChildViewById(rootView, id);
      if (cardPermission == null) {
        break missingId;
      }

      id = R.id.iv_permission;
      AppCompatImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.tablayout;
      ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The layout root itself must be a LinearLayout; a different root type fails at this cast
      // with a ClassCastException.
      return new SelecteMediaFragmentLayoutBinding((LinearLayout) rootView, cardPermission,
          permissionIcon, tabLayout, textView, viewPager);
    }
    // For example, if tablayout is missing, id still holds R.id.tablayout after the two earlier
    // lookups succeed, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

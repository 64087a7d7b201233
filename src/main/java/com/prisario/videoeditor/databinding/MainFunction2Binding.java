/*
 * Wraps the main_function2 layout: a ConstraintLayout root with twelve child views in four groups
 * named edit photo, freestyle, grid shop and template, each group a click View, an ImageButton
 * icon and a TextView label. inflate turns R.layout.main_function2 into a view tree and hands it
 * to bind. bind resolves all twelve ids one after another and calls the private constructor only
 * when none is missing. Callers read the views through public final fields and the root through
 * getRoot.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

/**
 * No public constructor exists, so every instance comes from bind or inflate and holds non-null
 * views that stay fixed for its lifetime.
 */
public final class MainFunction2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View editPhotoClick;

  @NonNull
  public final View freestyleClick;

  @NonNull
  public final View gridShopClick;

  @NonNull
  public final View templateClick;

  @NonNull
  public final ImageButton editPhotoIcon;

  @NonNull
  public final ImageButton freestyleIcon;

  @NonNull
  public final ImageButton gridShopIcon;

  @NonNull
  public final ImageButton templateIcon;

  @NonNull
  public final TextView editPhotoText;

  @NonNull
  public final TextView freestyleText;

  @NonNull
  public final TextView gridShopText;

  @NonNull
  public final TextView templateText;

  /**
   * Only bind calls this, after checking each argument, so the constructor does no null checks of
   * its own.
   */
  private MainFunction2Binding(@NonNull ConstraintLayout rootView, @NonNull View editPhotoClick,
      @NonNull View freestyleClick, @NonNull View gridShopClick, @NonNull View templateClick,
      @NonNull ImageButton editPhotoIcon, @NonNull ImageButton freestyleIcon,
      @NonNull ImageButton gridShopIcon, @NonNull ImageButton templateIcon,
      @NonNull TextView editPhotoText, @NonNull TextView freestyleText,
      @NonNull TextView gridShopText, @NonNull TextView templateText) {
    this.rootView = rootView;
    this.editPhotoClick = editPhotoClick;
    this.freestyleClick = freestyleClick;
    this.gridShopClick = gridShopClick;
    this.templateClick = templateClick;
    this.editPhotoIcon = editPhotoIcon;
    this.freestyleIcon = freestyleIcon;
    this.gridShopIcon = gridShopIcon;
    this.templateIcon = templateIcon;
    this.editPhotoText = editPhotoText;
    this.freestyleText = freestyleText;
    this.gridShopText = gridShopText;
    this.templateText = templateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFunction2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing parent keeps parent-derived layout
    // params on the root; attaching is then done by hand below, so the same root always reaches
    // bind.
    View root = inflater.inflate(R.layout.main_function2, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFunction2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // A null result from any lookup breaks to the code after this block, where id still names the
    // view that failed. For example, with click_edit_photo present and click_freestyle absent, the
    // second lookup returns null, id stays R.id.click_freestyle, and the error names that id; the
    // lookups after it are skipped.
    missingId: {
      id = R.id.click_edit_photo;
      View editPhotoClick = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoClick == null) {
        break missingId;
      }

      id = R.id.click_freestyle;
      View freestyleClick = ViewBindings.findChildViewById(rootView, id);
      if (freestyleClick == null) {
        break missingId;
      }

      id = R.id.click_grid_shop;
      View gridShopClick = ViewBindings.findChildViewById(rootView, id);
      if (gridShopClick == null) {
        break missingId;
      }

      id = R.id.click_template;
      View templateClick = ViewBindings.findChildViewById(rootView, id);
      if (templateClick == null) {
        break missingId;
      }

      id = R.id.iv_edit_photo;
      ImageButton editPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoIcon == null) {
        break missingId;
      }

      id = R.id.iv_freestyle;
      ImageButton freestyleIcon = ViewBindings.findChildViewById(rootView, id);
      if (freestyleIcon == null) {
        break missingId;
      }

      id = R.id.iv_grid_shop;
      ImageButton gridShopIcon = ViewBindings.findChildViewById(rootView, id);
      if (gridShopIcon == null) {
        break missingId;
      }

      id = R.id.iv_template;
      ImageButton templateIcon = ViewBindings.findChildViewById(rootView, id);
      if (templateIcon == null) {
        break missingId;
      }

      id = R.id.tv_edit_photo;
      // Type mismatches are not checked like missing views: the assignment casts the found view to
      // TextView, so a view of another type under this id throws ClassCastException.
      TextView editPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoText == null) {
        break missingId;
      }

      id = R.id.tv_freestyle;
      TextView freestyleText = ViewBindings.findChildViewById(rootView, id);
      if (freestyleText == null) {
        break missingId;
      }

      id = R.id.tv_grid_shop;
      TextView gridShopText = ViewBindings.findChildViewById(rootView, id);
      if (gridShopText == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView templateText = ViewBindings.findChildViewById(rootView, id);
      if (templateText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means a root of any other type fails here with
      // ClassCastException, even though every child was found.
      return new MainFunction2Binding((ConstraintLayout) rootView, editPhotoClick, freestyleClick,
          gridShopClick, templateClick, editPhotoIcon, freestyleIcon, gridShopIcon, templateIcon,
          editPhotoText, freestyleText, gridShopText, templateText);
    }
    // The numeric id becomes a readable package:type/entry name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

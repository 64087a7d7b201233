/*
 * Gives typed access to the layout dialog's views: icons, labels, texts, tappable tile views and
 * the list/grid choice views. inflate inflates the layout and hands its root to bind, which checks
 * each required id in a fixed order and passes the found views to the private constructor. The
 * constructor also fills a second set of fields that hold the same view objects under other names.
 * Callers can then use either naming.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class FragmentLayoutDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each icon field has a text field and, except for grid and list, a layout field with the same
   * suffix, each looked up from its own id.
   */
  @NonNull
  public final AppCompatImageView iconSpan3;

  @NonNull
  public final AppCompatImageView iconSpan4;

  @NonNull
  public final AppCompatImageView iconCenterCrop;

  @NonNull
  public final AppCompatImageView iconCenterInside;

  @NonNull
  public final AppCompatImageView iconGrid;

  @NonNull
  public final AppCompatImageView iconList;

  @NonNull
  public final TextView labelSpan;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView labelViewAs;

  /**
   * Typed as plain View, so bind checks only that the id exists, not its widget class. Callers
   * need a cast to use subclass methods.
   */
  @NonNull
  public final View layoutSpan3;

  @NonNull
  public final View layoutSpan4;

  @NonNull
  public final View layoutCenterCrop;

  @NonNull
  public final View layoutCenterInside;

  @NonNull
  public final AppCompatTextView textSpan3;

  @NonNull
  public final AppCompatTextView textSpan4;

  @NonNull
  public final AppCompatTextView textCenterCrop;

  @NonNull
  public final AppCompatTextView textCenterInside;

  @NonNull
  public final AppCompatTextView textGrid;

  @NonNull
  public final AppCompatTextView textList;

  /**
   * The constructor also exposes these two objects as layoutShowType1 and layoutShowType0, so code
   * may reach them under either name.
   */
  @NonNull
  public final View viewAsGrid;

  @NonNull
  public final View viewAsList;

  // The picker's layout dialog reads the same views under the names view binding gives their ids
  // (text_3span -> text3span) and names the show-type tiles by value: 0 is the list tile, 1 the grid.
  @NonNull
  public final AppCompatImageView icon3span;

  @NonNull
  public final AppCompatImageView icon4span;

  @NonNull
  public final View layout3span;

  @NonNull
  public final View layout4span;

  @NonNull
  public final AppCompatTextView text3span;

  @NonNull
  public final AppCompatTextView text4span;

  @NonNull
  public final View layoutShowType0;

  @NonNull
  public final View layoutShowType1;

  /**
   * Takes only the views bind looked up. The alias fields further down are filled from these same
   * arguments, so each alias and its original refer to one View object, and a listener set through
   * one is seen through the other.
   */
  private FragmentLayoutDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconSpan3, @NonNull AppCompatImageView iconSpan4,
      @NonNull AppCompatImageView iconCenterCrop, @NonNull AppCompatImageView iconCenterInside,
      @NonNull AppCompatImageView iconGrid, @NonNull AppCompatImageView iconList,
      @NonNull TextView labelSpan, @NonNull TextView labelView, @NonNull TextView labelViewAs,
      @NonNull View layoutSpan3, @NonNull View layoutSpan4, @NonNull View layoutCenterCrop,
      @NonNull View layoutCenterInside, @NonNull AppCompatTextView textSpan3,
      @NonNull AppCompatTextView textSpan4, @NonNull AppCompatTextView textCenterCrop,
      @NonNull AppCompatTextView textCenterInside, @NonNull AppCompatTextView textGrid,
      @NonNull AppCompatTextView textList, @NonNull View viewAsGrid, @NonNull View viewAsList) {
    this.rootView = rootView;
    this.iconSpan3 = iconSpan3;
    this.iconSpan4 = iconSpan4;
    this.iconCenterCrop = iconCenterCrop;
    this.iconCenterInside = iconCenterInside;
    this.iconGrid = iconGrid;
    this.iconList = iconList;
    this.labelSpan = labelSpan;
    this.labelView = labelView;
    this.labelViewAs = labelViewAs;
    this.layoutSpan3 = layoutSpan3;
    this.layoutSpan4 = layoutSpan4;
    this.layoutCenterCrop = layoutCenterCrop;
    this.layoutCenterInside = layoutCenterInside;
    this.textSpan3 = textSpan3;
    this.textSpan4 = textSpan4;
    this.textCenterCrop = textCenterCrop;
    this.textCenterInside = textCenterInside;
    this.textGrid = textGrid;
    this.textList = textList;
    this.viewAsGrid = viewAsGrid;
    this.viewAsList = viewAsList;
    // No new lookups happen for the aliases. They reuse arguments that bind already checked, so
    // none of them can be null.
    this.icon3span = iconSpan3;
    this.icon4span = iconSpan4;
    this.layout3span = layoutSpan3;
    this.layout4span = layoutSpan4;
    this.text3span = textSpan3;
    this.text4span = textSpan4;
    this.layoutShowType0 = viewAsList;
    this.layoutShowType1 = viewAsGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only this three-argument inflate, so a caller with no parent passes null and
   * false. attachToParent true with a null parent fails in addView.
   */
  @NonNull
  public static FragmentLayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent from being attached by the inflater; the attach happens below only
    // when requested, and root stays the dialog's own top view.
    View root = inflater.inflate(R.layout.fragment_layout_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is assigned to a typed local. Because findChildViewById is generic, a view
   * whose id matches but whose class differs throws ClassCastException at that assignment, not the
   * missing-view exception.
   */
  @NonNull
  public static FragmentLayoutDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are absent. If both
      // icon_3span and view_as_list are missing, only icon_3span is named, because the first break
      // stops all later lookups.
      id = R.id.icon_3span;
      AppCompatImageView iconSpan3 = ViewBindings.findChildViewById(rootView, id);
      if (iconSpan3 == null) {
        break missingId;
      }

      id = R.id.icon_4span;
      AppCompatImageView iconSpan4 = ViewBindings.findChildViewById(rootView, id);
      if (iconSpan4 == null) {
        break missingId;
      }

      id = R.id.icon_center_crop;
      AppCompatImageView iconCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (iconCenterCrop == null) {
        break missingId;
      }

      id = R.id.icon_center_inside;
      AppCompatImageView iconCenterInside = ViewBindings.findChildViewById(rootView, id);
      if (iconCenterInside == null) {
        break missingId;
      }

      id = R.id.icon_grid;
      AppCompatImageView iconGrid = ViewBindings.findChildViewById(rootView, id);
      if (iconGrid == null) {
        break missingId;
      }

      id = R.id.icon_list;
      AppCompatImageView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }

      id = R.id.label_span;
      TextView labelSpan = ViewBindings.findChildViewById(rootView, id);
      if (labelSpan == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.label_view_as;
      TextView labelViewAs = ViewBindings.findChildViewById(rootView, id);
      if (labelViewAs == null) {
        break missingId;
      }

      // The four layout_* ids are fetched as plain View, so any widget type with these ids passes
      // the check.
      id = R.id.layout_3span;
      View layoutSpan3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpan3 == null) {
        break missingId;
      }

      id = R.id.layout_4span;
      View layoutSpan4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpan4 == null) {
        break missingId;
      }

      id = R.id.layout_center_crop;
      View layoutCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenterCrop == null) {
        break missingId;
      }

      id = R.id.layout_center_inside;
      View layoutCenterInside = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenterInside == null) {
        break missingId;
      }

      id = R.id.text_3span;
      AppCompatTextView textSpan3 = ViewBindings.findChildViewById(rootView, id);
      if (textSpan3 == null) {
        break missingId;
      }

      id = R.id.text_4span;
      AppCompatTextView textSpan4 = ViewBindings.findChildViewById(rootView, id);
      if (textSpan4 == null) {
        break missingId;
      }

      id = R.id.text_center_crop;
      AppCompatTextView textCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (textCenterCrop == null) {
        break missingId;
      }

      id = R.id.text_center_inside;
      AppCompatTextView textCenterInside = ViewBindings.findChildViewById(rootView, id);
      if (textCenterInside == null) {
        break missingId;
      }

      id = R.id.text_grid;
      AppCompatTextView textGrid = ViewBindings.findChildViewById(rootView, id);
      if (textGrid == null) {
        break missingId;
      }

      id = R.id.text_list;
      AppCompatTextView textList = ViewBindings.findChildViewById(rootView, id);
      if (textList == null) {
        break missingId;
      }

      // view_as_grid is looked up before view_as_list. The constructor later maps view_as_list to
      // layoutShowType0 and view_as_grid to layoutShowType1.
      id = R.id.view_as_grid;
      View viewAsGrid = ViewBindings.findChildViewById(rootView, id);
      if (viewAsGrid == null) {
        break missingId;
      }

      id = R.id.view_as_list;
      View viewAsList = ViewBindings.findChildViewById(rootView, id);
      if (viewAsList == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other type throws
      // ClassCastException. The argument order must match the constructor's parameter list, since
      // many neighbouring parameters share a type and a swap would still compile.
      return new FragmentLayoutDialogBinding((ConstraintLayout) rootView, iconSpan3, iconSpan4,
          iconCenterCrop, iconCenterInside, iconGrid, iconList, labelSpan, labelView, labelViewAs,
          layoutSpan3, layoutSpan4, layoutCenterCrop, layoutCenterInside, textSpan3, textSpan4,
          textCenterCrop, textCenterInside, textGrid, textList, viewAsGrid, viewAsList);
    }
    // id still holds the failed lookup, so getResourceName turns it into the resource's full name
    // for the message, e.g. when label_view is absent, that name is what follows the colon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

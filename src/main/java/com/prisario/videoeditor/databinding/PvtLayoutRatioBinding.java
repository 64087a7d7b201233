/*
 * Binds a HorizontalScrollView that holds 27 ratio buttons, btn_ratio_0 through btn_ratio_26, each
 * wrapped in its own PvtLayoutRatioBtnBinding. The static bind method looks up each button id
 * under the root, binds each view it finds as a nested button binding, and passes all 27 to the
 * private constructor, which stores them in public final fields. Lookups run in the string order
 * of the names, so 10 to 19 come before 2. The first id that finds no view ends the lookups, and
 * the method throws a NullPointerException naming that id's resource; nothing is built in that
 * case.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

/**
 * An instance exists only after every button lookup in bind has succeeded, so no field is null
 * once construction returns.
 */
public final class PvtLayoutRatioBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Nested binding for btn_ratio_0; its icon and name fields reach the image and the label inside
   * that button.
   */
  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn0;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn1;

  /**
   * ratioBtn10 is declared right after ratioBtn1, not after ratioBtn9: the fields follow the
   * string order of their names, and the constructor and bind use the same order.
   */
  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn10;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn11;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn12;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn13;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn14;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn15;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn16;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn17;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn18;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn19;

  /**
   * ratioBtn2 sits after ratioBtn19 for the same string-order reason, so search by name rather
   * than by position when looking for a button.
   */
  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn2;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn20;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn21;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn22;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn23;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn24;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn25;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn26;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn3;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn4;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn5;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn6;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn7;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn8;

  @NonNull
  public final PvtLayoutRatioBtnBinding ratioBtn9;

  /**
   * The arguments are positional and all share one type, so swapping two of them compiles but puts
   * the wrong button in a field; this order must match both the field list and the call at the end
   * of bind.
   */
  private PvtLayoutRatioBinding(@NonNull HorizontalScrollView rootView,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn0, @NonNull PvtLayoutRatioBtnBinding ratioBtn1,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn10, @NonNull PvtLayoutRatioBtnBinding ratioBtn11,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn12, @NonNull PvtLayoutRatioBtnBinding ratioBtn13,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn14, @NonNull PvtLayoutRatioBtnBinding ratioBtn15,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn16, @NonNull PvtLayoutRatioBtnBinding ratioBtn17,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn18, @NonNull PvtLayoutRatioBtnBinding ratioBtn19,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn2, @NonNull PvtLayoutRatioBtnBinding ratioBtn20,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn21, @NonNull PvtLayoutRatioBtnBinding ratioBtn22,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn23, @NonNull PvtLayoutRatioBtnBinding ratioBtn24,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn25, @NonNull PvtLayoutRatioBtnBinding ratioBtn26,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn3, @NonNull PvtLayoutRatioBtnBinding ratioBtn4,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn5, @NonNull PvtLayoutRatioBtnBinding ratioBtn6,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn7, @NonNull PvtLayoutRatioBtnBinding ratioBtn8,
      @NonNull PvtLayoutRatioBtnBinding ratioBtn9) {
    this.rootView = rootView;
    this.ratioBtn0 = ratioBtn0;
    this.ratioBtn1 = ratioBtn1;
    this.ratioBtn10 = ratioBtn10;
    this.ratioBtn11 = ratioBtn11;
    this.ratioBtn12 = ratioBtn12;
    this.ratioBtn13 = ratioBtn13;
    this.ratioBtn14 = ratioBtn14;
    this.ratioBtn15 = ratioBtn15;
    this.ratioBtn16 = ratioBtn16;
    this.ratioBtn17 = ratioBtn17;
    this.ratioBtn18 = ratioBtn18;
    this.ratioBtn19 = ratioBtn19;
    this.ratioBtn2 = ratioBtn2;
    this.ratioBtn20 = ratioBtn20;
    this.ratioBtn21 = ratioBtn21;
    this.ratioBtn22 = ratioBtn22;
    this.ratioBtn23 = ratioBtn23;
    this.ratioBtn24 = ratioBtn24;
    this.ratioBtn25 = ratioBtn25;
    this.ratioBtn26 = ratioBtn26;
    this.ratioBtn3 = ratioBtn3;
    this.ratioBtn4 = ratioBtn4;
    this.ratioBtn5 = ratioBtn5;
    this.ratioBtn6 = ratioBtn6;
    this.ratioBtn7 = ratioBtn7;
    this.ratioBtn8 = ratioBtn8;
    this.ratioBtn9 = ratioBtn9;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    // Returns the HorizontalScrollView that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static PvtLayoutRatioBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the code after the labeled block can name the one
    // that failed.
    int id;
    // Any break out of this block skips the return and falls through to the throw below; only a
    // full pass reaches the constructor.
    missingId: {
      id = R.id.btn_ratio_0;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none carries the id.
      View ratioBtn0 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn0 == null) {
        break missingId;
      }
      // Each button is bound as soon as it is found, so a missing icon or name inside btn_ratio_0
      // throws from the nested bind with that inner id before btn_ratio_1 is looked up.
      PvtLayoutRatioBtnBinding binding_ratioBtn0 = PvtLayoutRatioBtnBinding.bind(ratioBtn0);

      // btn_ratio_1 is checked only after btn_ratio_0 has been bound; the ids are taken one at a
      // time, in this fixed order.
      id = R.id.btn_ratio_1;
      View ratioBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn1 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn1 = PvtLayoutRatioBtnBinding.bind(ratioBtn1);

      // btn_ratio_10 is the third lookup; it and 11 to 19 run before btn_ratio_2 because the ids
      // are taken in the string order of their names.
      id = R.id.btn_ratio_10;
      View ratioBtn10 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn10 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn10 = PvtLayoutRatioBtnBinding.bind(ratioBtn10);

      id = R.id.btn_ratio_11;
      View ratioBtn11 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn11 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn11 = PvtLayoutRatioBtnBinding.bind(ratioBtn11);

      id = R.id.btn_ratio_12;
      View ratioBtn12 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn12 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn12 = PvtLayoutRatioBtnBinding.bind(ratioBtn12);

      id = R.id.btn_ratio_13;
      View ratioBtn13 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn13 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn13 = PvtLayoutRatioBtnBinding.bind(ratioBtn13);

      id = R.id.btn_ratio_14;
      View ratioBtn14 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn14 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn14 = PvtLayoutRatioBtnBinding.bind(ratioBtn14);

      id = R.id.btn_ratio_15;
      View ratioBtn15 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn15 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn15 = PvtLayoutRatioBtnBinding.bind(ratioBtn15);

      id = R.id.btn_ratio_16;
      View ratioBtn16 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn16 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn16 = PvtLayoutRatioBtnBinding.bind(ratioBtn16);

      id = R.id.btn_ratio_17;
      View ratioBtn17 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn17 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn17 = PvtLayoutRatioBtnBinding.bind(ratioBtn17);

      id = R.id.btn_ratio_18;
      View ratioBtn18 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn18 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn18 = PvtLayoutRatioBtnBinding.bind(ratioBtn18);

      id = R.id.btn_ratio_19;
      View ratioBtn19 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn19 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn19 = PvtLayoutRatioBtnBinding.bind(ratioBtn19);

      // Worked example: if btn_ratio_2 is absent, the twelve lookups for 0, 1 and 10 through 19
      // succeed and are bound, then this break sends id R.id.btn_ratio_2 to the throw and those
      // twelve bindings are dropped.
      id = R.id.btn_ratio_2;
      View ratioBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn2 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn2 = PvtLayoutRatioBtnBinding.bind(ratioBtn2);

      id = R.id.btn_ratio_20;
      View ratioBtn20 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn20 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn20 = PvtLayoutRatioBtnBinding.bind(ratioBtn20);

      id = R.id.btn_ratio_21;
      View ratioBtn21 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn21 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn21 = PvtLayoutRatioBtnBinding.bind(ratioBtn21);

      id = R.id.btn_ratio_22;
      View ratioBtn22 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn22 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn22 = PvtLayoutRatioBtnBinding.bind(ratioBtn22);

      id = R.id.btn_ratio_23;
      View ratioBtn23 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn23 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn23 = PvtLayoutRatioBtnBinding.bind(ratioBtn23);

      id = R.id.btn_ratio_24;
      View ratioBtn24 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn24 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn24 = PvtLayoutRatioBtnBinding.bind(ratioBtn24);

      id = R.id.btn_ratio_25;
      View ratioBtn25 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn25 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn25 = PvtLayoutRatioBtnBinding.bind(ratioBtn25);

      // btn_ratio_26 is the highest index and ends the run of twenties; after it the lookups go
      // back to btn_ratio_3.
      id = R.id.btn_ratio_26;
      View ratioBtn26 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn26 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn26 = PvtLayoutRatioBtnBinding.bind(ratioBtn26);

      id = R.id.btn_ratio_3;
      View ratioBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn3 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn3 = PvtLayoutRatioBtnBinding.bind(ratioBtn3);

      id = R.id.btn_ratio_4;
      View ratioBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn4 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn4 = PvtLayoutRatioBtnBinding.bind(ratioBtn4);

      id = R.id.btn_ratio_5;
      View ratioBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn5 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn5 = PvtLayoutRatioBtnBinding.bind(ratioBtn5);

      id = R.id.btn_ratio_6;
      View ratioBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn6 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn6 = PvtLayoutRatioBtnBinding.bind(ratioBtn6);

      id = R.id.btn_ratio_7;
      View ratioBtn7 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn7 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn7 = PvtLayoutRatioBtnBinding.bind(ratioBtn7);

      id = R.id.btn_ratio_8;
      View ratioBtn8 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn8 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn8 = PvtLayoutRatioBtnBinding.bind(ratioBtn8);

      // btn_ratio_9 is the twenty-seventh and last lookup, so passing this check means every
      // button was found and bound.
      id = R.id.btn_ratio_9;
      View ratioBtn9 = ViewBindings.findChildViewById(rootView, id);
      if (ratioBtn9 == null) {
        break missingId;
      }
      PvtLayoutRatioBtnBinding binding_ratioBtn9 = PvtLayoutRatioBtnBinding.bind(ratioBtn9);

      // The cast to HorizontalScrollView happens only here, after all lookups, so a root of
      // another type raises ClassCastException even when every button is present.
      return new PvtLayoutRatioBinding((HorizontalScrollView) rootView, binding_ratioBtn0,
          binding_ratioBtn1, binding_ratioBtn10, binding_ratioBtn11, binding_ratioBtn12,
          binding_ratioBtn13, binding_ratioBtn14, binding_ratioBtn15, binding_ratioBtn16,
          binding_ratioBtn17, binding_ratioBtn18, binding_ratioBtn19, binding_ratioBtn2,
          binding_ratioBtn20, binding_ratioBtn21, binding_ratioBtn22, binding_ratioBtn23,
          binding_ratioBtn24, binding_ratioBtn25, binding_ratioBtn26, binding_ratioBtn3,
          binding_ratioBtn4, binding_ratioBtn5, binding_ratioBtn6, binding_ratioBtn7,
          binding_ratioBtn8, binding_ratioBtn9);
    }
    // Resources.getResourceName turns the failing id into its package:type/entry name for the
    // message; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that want to handle it must
    // catch that type rather than a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the music_cut_time_simple_layout layout so callers can reach them without
 * their own id lookups. Callers obtain an instance from inflate, which creates the view tree, or
 * from bind, which takes a tree that already exists. bind looks up twenty-one child views by id in
 * a fixed order. It stops at the first one that is absent and throws with that id's resource name,
 * so a returned binding always holds every field. The root must be a LinearLayout.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class MusicCutTimeSimpleLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given, so a root of any other
   * type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five bottom* fields share their names with minEdit, secEdit, editMs, timeSplit and txPoint
   * after the prefix. Each is still fetched from its own id, so both sets of views must exist in
   * the layout.
   */
  @NonNull
  public final EditText bottomEditMs;

  @NonNull
  public final EditText bottomMinEdit;

  @NonNull
  public final EditText bottomSecEdit;

  @NonNull
  public final TextView bottomTimeSplit;

  @NonNull
  public final TextView bottomTxPoint;

  @NonNull
  public final EditText editMs;

  /**
   * bind fetches this field from R.id.end_bottm_line, so a search of the layout for the field name
   * will not find its id.
   */
  @NonNull
  public final FrameLayout endBottomLine;

  /**
   * bind fetches this field from R.id.end_image_to_pasue_time, and startImageToPauseTime from
   * R.id.start_image_to_pasue_time.
   */
  @NonNull
  public final AppCompatImageView endImageToPauseTime;

  @NonNull
  public final EditText minEdit;

  @NonNull
  public final LinearLayout rlEndTimeEdit;

  @NonNull
  public final TextView rlOk;

  @NonNull
  public final LinearLayout rlStatTimeEdit;

  @NonNull
  public final EditText secEdit;

  @NonNull
  public final FrameLayout startBottomLine;

  @NonNull
  public final AppCompatImageView startImageToPauseTime;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final TextView timeSplit;

  @NonNull
  public final AppCompatImageView tip;

  @NonNull
  public final TextView txEndTime;

  @NonNull
  public final TextView txPoint;

  @NonNull
  public final TextView txStartTime;

  private MusicCutTimeSimpleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText bottomEditMs, @NonNull EditText bottomMinEdit,
      @NonNull EditText bottomSecEdit, @NonNull TextView bottomTimeSplit,
      @NonNull TextView bottomTxPoint, @NonNull EditText editMs,
      @NonNull FrameLayout endBottomLine, @NonNull AppCompatImageView endImageToPauseTime,
      @NonNull EditText minEdit, @NonNull LinearLayout rlEndTimeEdit, @NonNull TextView rlOk,
      @NonNull LinearLayout rlStatTimeEdit, @NonNull EditText secEdit,
      @NonNull FrameLayout startBottomLine, @NonNull AppCompatImageView startImageToPauseTime,
      @NonNull TextView textTip, @NonNull TextView timeSplit, @NonNull AppCompatImageView tip,
      @NonNull TextView txEndTime, @NonNull TextView txPoint, @NonNull TextView txStartTime) {
    this.rootView = rootView;
    this.bottomEditMs = bottomEditMs;
    this.bottomMinEdit = bottomMinEdit;
    this.bottomSecEdit = bottomSecEdit;
    this.bottomTimeSplit = bottomTimeSplit;
    this.bottomTxPoint = bottomTxPoint;
    this.editMs = editMs;
    this.endBottomLine = endBottomLine;
    this.endImageToPauseTime = endImageToPauseTime;
    this.minEdit = minEdit;
    this.rlEndTimeEdit = rlEndTimeEdit;
    this.rlOk = rlOk;
    this.rlStatTimeEdit = rlStatTimeEdit;
    this.secEdit = secEdit;
    this.startBottomLine = startBottomLine;
    this.startImageToPauseTime = startImageToPauseTime;
    this.textTip = textTip;
    this.timeSplit = timeSplit;
    this.tip = tip;
    this.txEndTime = txEndTime;
    this.txPoint = txPoint;
    this.txStartTime = txStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and then binds it. Any missing child therefore surfaces here as the
   * NullPointerException from bind.
   */
  @NonNull
  public static MusicCutTimeSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding the view yet. The add, if wanted, happens on the next step.
    View root = inflater.inflate(R.layout.music_cut_time_simple_layout, parent, false);
    // The view is added only when the caller asks. A caller that attaches it later, such as a
    // dialog or popup host, passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the full set of id lookups on the new tree before any reference reaches the caller.
    return bind(root);
  }

  @NonNull
  public static MusicCutTimeSimpleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The labeled block works as an early exit. Any failed lookup breaks out to the code after it,
    // carrying the id in the variable id.
    missingId: {
      id = R.id.bottom_edit_ms;
      // findChildViewById returns null when no descendant has the id. The result is cast to the
      // declared field type, so a view of another class with this id throws ClassCastException
      // instead.
      EditText bottomEditMs = ViewBindings.findChildViewById(rootView, R.id.bottom_edit_ms);
      if (bottomEditMs == null) {
        break missingId;
      }

      id = R.id.bottom_min_edit;
      EditText bottomMinEdit = ViewBindings.findChildViewById(rootView, R.id.bottom_min_edit);
      if (bottomMinEdit == null) {
        break missingId;
      }

      id = R.id.bottom_sec_edit;
      EditText bottomSecEdit = ViewBindings.findChildViewById(rootView, R.id.bottom_sec_edit);
      if (bottomSecEdit == null) {
        break missingId;
      }

      id = R.id.bottom_time_split;
      TextView bottomTimeSplit = ViewBindings.findChildViewById(rootView, R.id.bottom_time_split);
      if (bottomTimeSplit == null) {
        break missingId;
      }

      id = R.id.bottom_tx_point;
      TextView bottomTxPoint = ViewBindings.findChildViewById(rootView, R.id.bottom_tx_point);
      if (bottomTxPoint == null) {
        break missingId;
      }

      id = R.id.edit_ms;
      EditText editMs = ViewBindings.findChildViewById(rootView, R.id.edit_ms);
      if (editMs == null) {
        break missingId;
      }

      id = R.id.end_bottm_line;
      FrameLayout endBottomLine = ViewBindings.findChildViewById(rootView, R.id.end_bottm_line);
      if (endBottomLine == null) {
        break missingId;
      }

      id = R.id.end_image_to_pasue_time;
      AppCompatImageView endImageToPauseTime = ViewBindings.findChildViewById(rootView, R.id.end_image_to_pasue_time);
      if (endImageToPauseTime == null) {
        break missingId;
      }

      id = R.id.min_edit;
      EditText minEdit = ViewBindings.findChildViewById(rootView, R.id.min_edit);
      if (minEdit == null) {
        break missingId;
      }

      id = R.id.rl_end_time_edit;
      LinearLayout rlEndTimeEdit = ViewBindings.findChildViewById(rootView, R.id.rl_end_time_edit);
      if (rlEndTimeEdit == null) {
        break missingId;
      }

      id = R.id.rl_ok;
      TextView rlOk = ViewBindings.findChildViewById(rootView, R.id.rl_ok);
      if (rlOk == null) {
        break missingId;
      }

      id = R.id.rl_stat_time_edit;
      LinearLayout rlStatTimeEdit = ViewBindings.findChildViewById(rootView, R.id.rl_stat_time_edit);
      if (rlStatTimeEdit == null) {
        break missingId;
      }

      id = R.id.sec_edit;
      EditText secEdit = ViewBindings.findChildViewById(rootView, R.id.sec_edit);
      if (secEdit == null) {
        break missingId;
      }

      id = R.id.start_bottm_line;
      FrameLayout startBottomLine = ViewBindings.findChildViewById(rootView, R.id.start_bottm_line);
      if (startBottomLine == null) {
        break missingId;
      }

      id = R.id.start_image_to_pasue_time;
      AppCompatImageView startImageToPauseTime = ViewBindings.findChildViewById(rootView, R.id.start_image_to_pasue_time);
      if (startImageToPauseTime == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, R.id.text_tip);
      if (textTip == null) {
        break missingId;
      }

      id = R.id.time_split;
      TextView timeSplit = ViewBindings.findChildViewById(rootView, R.id.time_split);
      if (timeSplit == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatImageView tip = ViewBindings.findChildViewById(rootView, R.id.tip);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tx_end_time;
      TextView txEndTime = ViewBindings.findChildViewById(rootView, R.id.tx_end_time);
      if (txEndTime == null) {
        break missingId;
      }

      id = R.id.tx_point;
      TextView txPoint = ViewBindings.findChildViewById(rootView, R.id.tx_point);
      if (txPoint == null) {
        break missingId;
      }

      id = R.id.tx_start_time;
      TextView txStartTime = ViewBindings.findChildViewById(rootView, R.id.tx_start_time);
      if (txStartTime == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root itself is not looked up; it is cast to
      // LinearLayout.
      return new MusicCutTimeSimpleLayoutBinding((LinearLayout) rootView, bottomEditMs,
          bottomMinEdit, bottomSecEdit, bottomTimeSplit, bottomTxPoint, editMs, endBottomLine,
          endImageToPauseTime, minEdit, rlEndTimeEdit, rlOk, rlStatTimeEdit, secEdit,
          startBottomLine, startImageToPauseTime, textTip, timeSplit, tip, txEndTime, txPoint,
          txStartTime);
    }
    // id still holds the lookup that failed. For example, if rl_ok is absent, the ten lookups
    // before it succeed and getResourceName turns R.id.rl_ok into its full "package:id/rl_ok"
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names that single id. Later ids were never checked, so more than one may be
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Shows a dialog whose OK button closes both the dialog and its host activity. The button's
 * background is built from two drawables: a rounded accent ripple with a faint white ripple, and a
 * half-transparent accent rounded shape. Its text colour is likewise built from full white and
 * half-transparent white, both passed to helpers named for the enabled state. The dialog dims the
 * screen behind it at 0.7 and uses a rounded background drawable.
 */
package com.prisario.videoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.prisario.base.activity.BDialog;
import com.prisario.videoeditor.base.BaseActivity;

import photo.music.video.maker.slideshow.R;

import utils.DrawableFactory;
import utils.ColorStateUtil;

public class DialogFeedbackCompleted extends BDialog<BaseActivity> {
    public static DialogFeedbackCompleted newInstance() {
        return new DialogFeedbackCompleted();
    }

    private void dismissAndExit(View v) {
        // The dialog is dismissed before the activity is finished, so both close on a single tap.
        dismiss();
        activity.finish();
    }

    @Override
    protected float getDimAmount() {
        return 0.7F;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return getResources().getDrawable(R.drawable.round_background_12, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_feedback_completed, null);
        View buttonOK = view.findViewById(R.id.dialog_button_ok);
        buttonOK.setOnClickListener(v -> dismissAndExit(v));

        int colorAccent = activity.getColor(R.color.colorAccent);
        // The ripple colour is white at alpha 0x33, which is 51 of 255. The second drawable is the
        // accent colour at alpha 0x80, which is 128 of 255, or half. Both receive the same 1000
        // value.
        Drawable drawableBG = ColorStateUtil.createEnabledDrawable(DrawableFactory.createRippleDrawable(
                colorAccent,
                ColorUtils.setAlphaComponent(Color.WHITE, 0x33),
                1000.0F),
                DrawableFactory.createRoundDrawable(
                        1000.0F, ColorUtils.setAlphaComponent(colorAccent, 0x80)));
        buttonOK.setBackground(drawableBG);

        // The cast assumes the layout's dialog_button_ok view is a TextView; any other view type
        // throws ClassCastException here.
        TextView tvOK = (TextView) buttonOK;
        tvOK.setTextColor(ColorStateUtil.createEnabledColorList(
                Color.WHITE,
                ColorUtils.setAlphaComponent(Color.WHITE, 128)));
        return view;
    }
}

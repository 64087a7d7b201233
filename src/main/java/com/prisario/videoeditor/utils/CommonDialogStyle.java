/*
 * Builds shared dialog parameters with one look: dark gray title and message text, the
 * dialog_fillet_bg background, the same click selector on all three buttons, and a message size
 * taken from the sp_12 dimension. Each call creates a fresh Params from the given activity and
 * marks it non-cancelable.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;

import dialog.DialogConfig;

import photo.music.video.maker.slideshow.R;

public abstract class CommonDialogStyle {


    public static DialogConfig.Params createStyledDialog(Activity activity){
        final DialogConfig.Params params = DialogConfig.Params.create(activity);
        // 0xFF333333 is an opaque dark gray, since alpha is FF, and the same value colors both the
        // title and the message.
        params.titleColor = 0xFF333333;
        params.messageColor = 0xFF333333;
        params.background = activity.getDrawable(R.drawable.dialog_fillet_bg);
        params.positiveButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        params.negativeButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        params.neutralButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        params.messageTextSize = activity.getResources().getDimension(R.dimen.sp_12);
        params.cancelable = false;
        return params;
    }

}

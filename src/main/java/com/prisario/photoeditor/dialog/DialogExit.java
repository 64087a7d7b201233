package com.prisario.photoeditor.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import listener.ExitListener;

import photo.music.video.maker.slideshow.R;

/**
 * Asks before an editor (or an editor's panel) is left. With isSave the edits are not saved yet and
 * the question says they will be lost; confirming calls the exit listener, cancelling stays.
 */
public class DialogExit {

    private final Context context;
    private final boolean isSave;
    private ExitListener exitListener;

    public DialogExit(Context context) {
        this(context, false);
    }

    public DialogExit(Context context, boolean isSave) {
        this.context = context;
        this.isSave = isSave;
    }

    public void setOnExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(isSave ? R.string.photo_exit_unsaved : R.string.photo_exit)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (exitListener != null) {
                        exitListener.onExit();
                    }
                })
                .show();
    }
}

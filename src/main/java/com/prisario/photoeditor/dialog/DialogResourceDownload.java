/*
 * Builds its dialog in code: a horizontal progress bar capped at 100 above a centred percent text,
 * wrapped in an AlertDialog. Two sets of callbacks, onDownloadStart/Progress/End and
 * onProgress/onSuccess/onFailed, lead to the same three helpers. Those helpers turn byte counts
 * into a whole percent, close the dialog on success, or replace the text with a failure message.
 */
package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import photo.music.video.maker.slideshow.R;

/**
 * Dialog that follows the download of one resource pack: a progress bar with the percent done.
 * It closes when the download ends well and says so when it fails. The owner forwards the
 * download callbacks to it while it is visible.
 */
public class DialogResourceDownload extends DialogFragment {

    /**
     * Null until onCreateDialog runs; the helpers check this, so callbacks that arrive before the
     * dialog exists change nothing.
     */
    private ProgressBar progressBar;
    private TextView messageView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(requireContext());
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows 0% until the first progress callback arrives.
        showPercent(0);
        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }

    private void showPercent(int percent) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(percent);
        messageView.setText(percent + "%");
    }

    private void showProgress(long current, long total) {
        // Whole percent from bytes, computed in long: 3 of 8 gives 300 / 8 = 37. A total of 0 or
        // less shows 0 instead of dividing by zero.
        showPercent(total > 0 ? (int) (current * 100 / total) : 0);
    }

    private void showFailure() {
        if (messageView != null) {
            messageView.setText(R.string.p_download_failed);
        }
    }

    public void onDownloadStart(String url) {
        showPercent(0);
    }

    public void onDownloadProgress(String url, long current, long total) {
        showProgress(current, total);
    }

    /** state: 0 done, 1 download failed, 2 unzip failed. */
    public void onDownloadEnd(String url, int state) {
        // Only 0 counts as success; both failure codes show the same message and leave the dialog
        // open.
        if (state == 0) {
            onSuccess(url);
        } else {
            showFailure();
        }
    }

    public void onProgress(String url, long downloadSize, long totalSize) {
        showProgress(downloadSize, totalSize);
    }

    public void onSuccess(String url) {
        showPercent(100);
        // Allowing state loss lets a late callback close the dialog after the host has saved its
        // state, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * The error code is not used; every failure shows the same text.
     */
    public void onFailed(String url, int error) {
        showFailure();
    }
}

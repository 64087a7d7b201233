/*
 * Toolbar screen hosting a single TextFragment under the "text" title, which also supplies one
 * DownloadADDialog for this activity. The dialog is built only on first request and the same
 * instance is returned afterwards.
 */
package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.fragment.TextFragment;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import photo.music.video.maker.slideshow.R;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TextFontActivity extends SingleFragmentWithToolbarActivity {

    /**
     * Created on the first getValue call, with this activity as the dialog's context.
     */
    private final Lazy downloadDialog = LazyKt.lazy(() -> {
        DownloadADDialog dialog = new DownloadADDialog(TextFontActivity.this, null);
        return dialog;
    });

    @Override
    public DownloadADDialog getDownloadAdDialog() {
        return getDownloadDialog();
    }

    @Override
    public int getTitleRes() {
        return R.string.text;
    }

    @Override
    public TextFragment createFragment() {
        return new TextFragment();
    }

    public final DownloadADDialog getDownloadDialog() {
        // The cast is needed because the Lazy field is raw.
        return (DownloadADDialog) downloadDialog.getValue();
    }
}

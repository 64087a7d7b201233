/*
 * Lists downloadable fonts in a RecyclerView, each row showing a thumbnail and a progress button
 * that downloads, tracks and then selects a font. setItems replaces the list and redraws it. Each
 * FontViewHolder binds one FontEntity, picks a local or remote thumbnail from the download status,
 * and then syncs the button through refreshState. The holder is itself the DownloadListener for
 * its downloads, and each callback compares the reported path with the bound font's download path,
 * so events for a font the holder no longer shows are ignored. Selecting a ready font casts the
 * activity to ShopActivity, so the adapter must be hosted by one.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFontDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.lb.library.CollectionUtils;

import java.util.List;

import res.LayoutIds;
import app.res.ResourceIds;
import res.StringIds;

import photoeditor.PhotoEditorLauncher;

import download.DownloadHelper;
import download.PathConstants;

import app.util2.FileUtils;
import util.FontFileUtils;
import locale.RtlUtil;

import downloader.DownloadListener;
import downloader.DownloadManager;

import common.NetworkUtils;
import toast.ToastUtils;

import helper.BitmapLoader;

public class ShopTextItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseActivity activity;
    private final LayoutInflater inflater;

    /**
     * Raw list whose elements must be FontEntity, since onBindViewHolder casts each one.
     */
    private List fonts;

    /**
     * Holds the most recently shown download dialog.
     */
    private DialogFontDownload fontDialog;

    public ShopTextItemAdapter(BaseActivity baseActivity) {
        activity = baseActivity;
        inflater = LayoutInflater.from(baseActivity);
    }

    public void setItems(List fontList) {
        fonts = fontList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(fonts);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder viewHolder = (FontViewHolder) holder;
        viewHolder.bind((FontEntity) fonts.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder keeps the adapter's activity for toasts, dialogs and font selection.
        return new FontViewHolder(activity, inflater.inflate(LayoutIds.shopTextItem, parent, false));
    }

    private class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FontEntity font;

        private final BaseActivity activity;
        private ImageView thumbView;
        private ButtonProgressView progressView;

        FontViewHolder(BaseActivity baseActivity, View view) {
            super(view);

            activity = baseActivity;
            thumbView = view.findViewById(ResourceIds.shopItemImage);
            // Align the preview to the reading direction
            thumbView.setScaleType(RtlUtil.isRtl() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
            progressView = view.findViewById(ResourceIds.downloadButton);
            view.setOnClickListener(this);
        }

        @Override
        public void onProgress(String path, long sofar, long total) {
            if (font != null && font.getDownloadPath() != null && font.getDownloadPath().equals(path)) {
                // Converts bytes to a percentage, e.g. 512 of 2048 bytes gives 25.
                progressView.setProgress(sofar / (float) total * 100f);
            }
        }

        @Override
        public void onStart(String path) {
            if (font != null && font.getDownloadPath() != null && font.getDownloadPath().equals(path)) {
                progressView.setProgress(0);
            }
        }

        @Override
        public void onResult(String path, int error) {
            if (font != null && font.getDownloadPath() != null && font.getDownloadPath().equals(path)) {
                // Code 2 puts the button back in state 0, from which a click retries, and shows
                // the download-failed message.
                if (error == 2) {
                    progressView.setState(0);
                    DownloadHelper.showDownloadFailed(activity);
                } else if (error == 0) {
                    // The archive is unzipped before the button reaches state 2, so a later click
                    // finds the font ready.
                    FontFileUtils.unzipFont(font.getSavePath(), font.getUnzipPath());
                    progressView.setState(2);
                } else {
                    // Any other nonzero code also resets the button, but shows a generic error
                    // toast instead.
                    ToastUtils.showToast(activity, StringIds.downloadError, 500);
                    progressView.setState(0);
                }
            }
        }

        public void bind(FontEntity fontEntity) {
            font = fontEntity;
            // A font without a download path is treated as status 0 and always uses the remote
            // thumbnail.
            int status = fontEntity.getDownloadPath() == null ? 0 :
                    DownloadHelper.getDownloadStatus(fontEntity.getDownloadPath(), fontEntity.getSavePath());
            if (status == 3) {
                if (FileUtils.exists(font.getUnzipPath())) {
                    BitmapLoader.loadFromFile(activity, fontEntity.getUnzipPath().concat("/preview"), thumbView);
                } else {
                    BitmapLoader.loadFromUrl(activity, PathConstants.thumbBaseUrl
                            + fontEntity.getThumbPath(), thumbView);
                    FontFileUtils.unzipFont(font.getSavePath(), font.getUnzipPath());
                }
            } else {
                BitmapLoader.loadFromUrl(activity, PathConstants.thumbBaseUrl
                        + fontEntity.getThumbPath(), thumbView);
            }
            refreshState();
        }

        public void refreshState() {
            // Status 1 shows zero progress, status 2 subscribes to the running download, and
            // status 3 sets state 2.
            int status = DownloadHelper.getDownloadStatus(font.getDownloadPath(), font.getSavePath());
            switch (status) {
                case 0:
                    progressView.setState(0);
                    break;
                case 1:
                    progressView.setProgress(0);
                    break;
                case 2:
                    // Already downloading: follow its progress
                    DownloadManager.addListener(font.getDownloadPath(), this);
                    break;
                case 3:
                    progressView.setState(2);
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Only states 0 and 2 react to a click; any other state ignores it.
            if (progressView.getState() == 0) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity, StringIds.networkUnavailable, 500);
                    return;
                }
                // The dialog is shown only when the flag is set, but the download starts either
                // way.
                if (PhotoEditorLauncher.isAdEnabled) {
                    fontDialog = DialogFontDownload.newInstance(font);
                    fontDialog.show(activity.getSupportFragmentManager(), fontDialog.getTag());
                }
                progressView.setProgress(0);
                DownloadHelper.startDownload(font.getDownloadPath(), font.getSavePath(), true, this);
            } else if (progressView.getState() == 2) {
                // If the font files are not ready, the button drops back to state 0 so the next
                // click downloads again.
                if (FontFileUtils.isFontReady(font.getSavePath(), font.getUnzipPath())) {
                    ((ShopActivity) activity).selectFont(font);
                } else {
                    progressView.setState(0);
                }
            }
        }
    }
}

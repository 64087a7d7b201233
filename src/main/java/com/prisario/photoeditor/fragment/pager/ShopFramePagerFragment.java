/*
 * Shows one page of shop frames in a grid and handles downloading, unpacking and using a frame.
 * The frame list arrives as a parcelable ArrayList in the arguments set by newInstance, and
 * onViewReady hands it to FrameAdapter. Each FrameViewHolder loads a preview and shows the
 * DecoderBinder download state in a DownloadProgressView. It also registers with DownloadManager
 * so progress callbacks for its frame reach it. Built-in frames skip all download handling. A tap
 * on any other frame starts a download, is ignored while one runs, or passes the frame to
 * ShopActivity.useFrame once its files are unzipped.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.welmerix.common.view.recycler.decoration.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsOne;

import photoeditor.PhotoEditorLauncher;

import download.Decoder;
import download.DecoderBinder;

import file.DecoderListener;
import file.UnzipHelper;

import downloader.DownloadListener;
import downloader.DownloadManager;

import com.prisario.videoeditor.utils.DensityUtils;
import common.NetworkUtils;
import common.ScreenUtils;
import toast.ToastUtils;

import media.BitmapLoader;

import helper.FrameHelper;

public class ShopFramePagerFragment extends BaseFragment {
    private FrameAdapter adapter;
    private List frames;
    private RecyclerView recyclerView;
    /**
     * Holds the dialog from the latest tap that showed one; each new download that shows a dialog
     * replaces it.
     */
    private DialogFrameDownload downloadDialog;

    /**
     * Adapter over whatever list setFrames last received; with no list it reports zero items.
     */
    private class FrameAdapter extends RecyclerView.Adapter<FrameViewHolder> {
        private List frames;
        private LayoutInflater inflater;

        public FrameAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public void onBindViewHolder(FrameViewHolder frameViewHolder, int position) {
            frameViewHolder.bind((FrameBean.Frame) this.frames.get(position));
        }

        /**
         * A bind with any payload only refreshes the download state and leaves the preview
         * untouched. An empty payload list falls back to the full bind through the superclass.
         */
        @Override
        public void onBindViewHolder(FrameViewHolder frameViewHolder, int position, List list) {
            if (list.isEmpty()) {
                super.onBindViewHolder(frameViewHolder, position, list);
            } else {
                frameViewHolder.updateState();
            }
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FrameViewHolder(this.inflater.inflate(ResourceIdsOne.ResUpperG0, viewGroup, false));
        }

        public void setFrames(List list) {
            this.frames = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            List list = this.frames;
            if (list == null) {
                return 0;
            }
            return list.size();
        }
    }

    /**
     * One grid cell that also serves as the DownloadListener for whichever frame it currently
     * shows.
     */
    private class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout container;
        private FrameBean.Frame frame;
        private ImageView previewImage;
        private DownloadProgressView progressView;

        public FrameViewHolder(View view) {
            super(view);
            this.container = (FrameLayout) view.findViewById(ResourceIds.idUpperT4);
            this.previewImage = (ImageView) view.findViewById(ResourceIds.idUpperL2);
            this.progressView = (DownloadProgressView) view.findViewById(ResourceIds.idLowerH1);
            view.setOnClickListener(this);
        }

        /**
         * Holders are recycled, so callbacks for any URL other than the current frame's download
         * path are dropped. Progress is current divided by total as a float, e.g. 512 of 2048
         * bytes gives 0.25.
         */
        @Override
        public void onDownloadProgress(String url, long current, long total) {
            FrameBean.Frame frame = this.frame;
            if (frame == null || frame.getDownloadPath() == null || !this.frame.getDownloadPath().equals(url)) {
                return;
            }
            this.progressView.setState(2);
            this.progressView.setProgress(((float) current) / total);
        }

        @Override
        public void onDownloadStart(String url) {
            FrameBean.Frame frame = this.frame;
            if (frame == null || frame.getDownloadPath() == null || !this.frame.getDownloadPath().equals(url)) {
                return;
            }
            this.progressView.setState(2);
            this.progressView.setProgress(0.0f);
        }

        /**
         * Result 2 resets the view to state 0 and shows a failure message, and any other non-zero
         * result only resets it. Result 0 sets state 3 and unzips the saved file into the frame's
         * unzip path.
         */
        @Override
        public void onDownloadEnd(String url, int result) {
            FrameBean.Frame frame = this.frame;
            if (frame == null || frame.getDownloadPath() == null || !this.frame.getDownloadPath().equals(url)) {
                return;
            }
            if (result == 2) {
                this.progressView.setState(0);
                DecoderBinder.showDownloadFailed(ShopFramePagerFragment.this.activity);
            } else if (result != 0) {
                this.progressView.setState(0);
            } else {
                this.progressView.setState(3);
                UnzipHelper.unzip(this.frame.getSavePath(), this.frame.getUnzipPath());
            }
        }

        /**
         * The frame is stored first because updateState and the listener callbacks read it. The
         * preview URL is Decoder.baseUrl followed by the frame's preview path.
         */
        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            BitmapLoader.loadImage(ShopFramePagerFragment.this.activity, Decoder.baseUrl + frame.getPreview(), this.previewImage);
            // downloaded but not yet unpacked: unzip now
            if (!FrameHelper.isBuiltIn(frame) && DecoderBinder.getDownloadState(frame.getDownloadPath(), frame.getSavePath()) == 3 && !DecoderListener.exists(frame.getUnzipPath())) {
                UnzipHelper.unzip(frame.getSavePath(), frame.getUnzipPath());
            }
            updateState();
        }

        /**
         * Built-in frames hide the progress view. Any other frame shows the state from
         * DecoderBinder, hides the view at state 3 and shows it otherwise. Every call registers
         * this holder again for that download path.
         */
        public void updateState() {
            if (FrameHelper.isBuiltIn(this.frame)) {
                this.progressView.setVisibility(View.GONE);
                return;
            }
            int state = DecoderBinder.getDownloadState(this.frame.getDownloadPath(), this.frame.getSavePath());
            this.progressView.setState(state);
            DownloadManager.register(this.frame.getDownloadPath(), this);
            if (state == 3) {
                this.progressView.setVisibility(View.GONE);
            } else {
                this.progressView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A built-in frame is used at once, and any other frame must pass the download and unzip
         * checks first.
         */
        @Override
        public void onClick(View view) {
            if (!FrameHelper.isBuiltIn(this.frame)) {
                int state = DecoderBinder.getDownloadState(this.frame.getDownloadPath(), this.frame.getSavePath());
                // a download is already under way
                if (state == 2 || state == 1) {
                    return;
                }
                // State 0 needs a network connection; without one a toast appears and no download
                // starts.
                if (state == 0) {
                    if (!NetworkUtils.isConnected(ShopFramePagerFragment.this.activity)) {
                        ToastUtils.show(ShopFramePagerFragment.this.activity, ResourceIdsMain.resIdLowerH5, 500);
                        return;
                    }
                    // The dialog appears only when PhotoEditorLauncher.isAdEnabled is set, and the
                    // download starts in either case.
                    if (PhotoEditorLauncher.isAdEnabled) {
                        ShopFramePagerFragment.this.downloadDialog = DialogFrameDownload.newInstance(this.frame);
                        ShopFramePagerFragment.this.downloadDialog.show(((BaseActivity) ShopFramePagerFragment.this.activity).getSupportFragmentManager(), ShopFramePagerFragment.this.downloadDialog.getTag());
                    }
                    // Setting state 1 immediately means a second tap before the first callback
                    // hits the early return above.
                    this.progressView.setState(1);
                    DecoderBinder.startDownload(this.frame.getDownloadPath(), this.frame.getSavePath(), true, this);
                    return;
                }
                // For any other state the frame is used only when checkUnzipped returns true.
                if (!UnzipHelper.checkUnzipped(this.frame.getSavePath(), this.frame.getUnzipPath())) {
                    return;
                }
            }
            ((ShopActivity) ShopFramePagerFragment.this.activity).useFrame(this.frame);
        }
    }

    /**
     * Stores the list under key_frame, which onViewReady reads back, so its items must be
     * Parcelable.
     */
    public static ShopFramePagerFragment newInstance(ArrayList list) {
        ShopFramePagerFragment shopHotFragment = new ShopFramePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_frame", list);
        shopHotFragment.setArguments(bundle);
        return shopHotFragment;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsOne.ResUpperG1;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.frames = getArguments().getParcelableArrayList("key_frame");
        this.recyclerView = (RecyclerView) view.findViewById(ResourceIds.idUpperQ4);
        // The grid has two columns, or three on large screens, with an 8dp item spacing.
        int spanCount = 2;
        if (ScreenUtils.isLargeScreen(this.activity)) {
            spanCount = 3;
        }
        this.recyclerView.addItemDecoration(new GridItemDecoration(DensityUtils.dp2px(this.activity, 8.0f)));
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, spanCount));
        this.adapter = new FrameAdapter(this.activity);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setFrames(this.frames);
    }
}

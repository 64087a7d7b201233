/*
 * Uses a two-column RecyclerView grid as the page's root view. Each cell's holder loads the
 * preview and sets its button from whether the unzip folder holds files. On a press, the holder
 * either hands the frame to onUseFrame, which subclasses override, or starts a download with
 * itself as the listener. The listener callbacks find their frame by download URL through frameOf,
 * unpack the zip after success and switch to the UI thread before touching the button. A holder
 * can be rebound to another frame while its download runs, so each callback checks that the bound
 * frame is still the one being downloaded.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadTask;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.videoeditor.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import download.DownloadListener;

/**
 * One frame type of the shop's frame pager: each frame's preview with a download button. A frame
 * is downloaded to its save path and unpacked into its unzip folder; once unpacked the button reads
 * "use", and using it hands the frame to the shop screen.
 */
public class ShopFramePage extends BasePage {

    /**
     * This sets both the grid's span count and the preview height, which is the parent width
     * divided by it.
     */
    private static final int COLUMNS = 2;
    private final List<Frame> frames;

    public ShopFramePage(BaseActivity activity, List<Frame> frames) {
        super(activity);
        this.frames = frames;
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        recyclerView.setAdapter(new FrameAdapter());
        // rootView is what BasePage shows as this page.
        rootView = recyclerView;
    }

    /** A downloaded frame's button was pressed: the shop hands it to the editor. */
    protected void onUseFrame(Frame frame) {
        // In this base class only the shop screen handles a used frame; in any other activity the
        // press does nothing.
        if (activity instanceof ShopActivity) {
            ((ShopActivity) activity).useFrame(frame);
        }
    }

    /**
     * A frame counts as downloaded when its unzip folder lists at least one entry. File.list
     * returns null for a missing folder, and a frame with no download path has no unzip path, so
     * both give false.
     */
    static boolean isUnzipped(Frame frame) {
        String dir = frame.getUnzipPath();
        if (dir == null) {
            return false;
        }
        String[] files = new File(dir).list();
        return files != null && files.length > 0;
    }

    /**
     * Converts dp to pixels with the screen density; at density 2.5, dp(6) gives 15 px.
     */
    private int dp(float value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {

        @NonNull
        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(dp(6), dp(6), dp(6), dp(6));
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView preview = new ImageView(parent.getContext());
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Before the parent is laid out its width is 0, so the screen width is used instead;
            // for example, 1080 px gives a 540 px preview height.
            int width = (parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels) / COLUMNS;
            item.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            ButtonProgressView button = new ButtonProgressView(parent.getContext());
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(32));
            buttonParams.topMargin = dp(4);
            item.addView(button, buttonParams);
            return new FrameHolder(item, preview, button);
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }

    /**
     * Matches on the resolved download URL, the same key the download was started with, and
     * returns the first match, or null when no frame of this page has that URL.
     */
    private Frame frameOf(String key) {
        for (Frame frame : frames) {
            if (key.equals(frame.getDownloadPath())) {
                return frame;
            }
        }
        return null;
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements DownloadListener {

        private final ImageView preview;
        private final ButtonProgressView button;
        /**
         * frame is the frame currently bound to this cell; downloading is the frame whose download
         * this holder started and that has not finished yet.
         */
        private Frame frame;
        private Frame downloading;

        FrameHolder(LinearLayout itemView, ImageView preview, ButtonProgressView button) {
            super(itemView);
            this.preview = preview;
            this.button = button;
            button.setOnClickListener(v -> onButtonClick());
        }

        void bind(Frame frame) {
            this.frame = frame;
            String url = frame.getPreview();
            // Previews starting with "http", including server paths resolved by DownloadPaths,
            // load from the network; any other value is loaded as a local file.
            if (url != null && url.startsWith("http")) {
                ImageLoader.loadUrl(activity, url, preview);
            } else if (url != null) {
                ImageLoader.loadFile(activity, url, preview);
            }
            // A download still running for this frame keeps its progress.
            if (button.getState() != ButtonProgressView.STATE_DOWNLOADING || downloading != frame) {
                button.setState(isUnzipped(frame) ? ButtonProgressView.STATE_DOWNLOADED : ButtonProgressView.STATE_DOWNLOAD);
            }
        }

        private void onButtonClick() {
            if (frame == null) {
                return;
            }
            // A press while the button is in the downloading state matches neither branch, so it
            // is ignored.
            int state = button.getState();
            if (state == ButtonProgressView.STATE_DOWNLOADED) {
                onUseFrame(frame);
            } else if (state == ButtonProgressView.STATE_DOWNLOAD && frame.getDownloadPath() != null) {
                // downloading is set before the download starts, so callbacks that arrive at once
                // already find it set.
                downloading = frame;
                // setProgress(0) switches the button to the downloading state and shows "0%".
                button.setProgress(0);
                // overwrite is true, so a zip already at the save path is downloaded again.
                DownloadTask.start(frame.getDownloadPath(), frame.getSavePath(), true, this);
            }
        }

        @Override
        public void onProgress(String key, long current, long total) {
            // Progress is skipped while the total size is unknown (0); for example, 512 of 2048
            // bytes gives 25.
            if (total > 0) {
                activity.runOnUiThread(() -> {
                    // A cell rebound to another frame has a different URL and bound frame, so
                    // progress from the old download is not drawn on it.
                    if (frame == downloading && key.equals(frame.getDownloadPath())) {
                        button.setProgress(current * 100f / total);
                    }
                });
            }
        }

        @Override
        public void onSuccess(String key) {
            final Frame done = frameOf(key);
            boolean unzipped;
            // Unpacking runs on the callback's thread before the switch to the UI thread. An
            // IOException leaves ok false, which resets the button to "Download" so the user can
            // retry.
            try {
                ZipUtils.unzip(done.getSavePath(), done.getUnzipPath());
                unzipped = true;
            } catch (IOException e) {
                unzipped = false;
            }
            final boolean ok = unzipped;
            activity.runOnUiThread(() -> {
                // downloading is cleared only if it is the frame that finished; a newer download
                // on this holder keeps its mark.
                if (downloading == done) {
                    downloading = null;
                }
                // The button changes only if the cell still shows the finished frame.
                if (frame == done) {
                    button.setState(ok ? ButtonProgressView.STATE_DOWNLOADED : ButtonProgressView.STATE_DOWNLOAD);
                }
            });
        }

        @Override
        public void onError(String key, int code) {
            activity.runOnUiThread(() -> {
                Frame failed = frameOf(key);
                if (downloading == failed) {
                    downloading = null;
                }
                // Any error code returns the bound cell's button to "Download".
                if (frame == failed) {
                    button.setState(ButtonProgressView.STATE_DOWNLOAD);
                }
            });
        }
    }
}

/*
 * Shows one background group from a DownloadBean: its name, item count, total size and a
 * two-column preview grid. It downloads every file of the group into a local folder. onCreate
 * builds the window, fills the views through populateViews, caps the grid height, and sets the
 * button from the group's stored download state, starting a download when needed. startDownload
 * registers a listener that drives the progress button, and dismiss removes that listener by group
 * name. Button state 0 means ready to download and 2 means done; tapping in state 2 closes the
 * dialog.
 */
package com.prisario.videoeditor.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.utils.ImageLoader2;
import com.prisario.videoeditor.utils.ThemeNames;

import app.util2.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import downloads.DownloadManager;
import downloads.ResourcePaths;

import downloader.DownloadListener;
import downloader.DownloadRegistry;

import common.NetworkUtils;
import com.prisario.videoeditor.utils.ScreenUtils;
import toast.ToastUtils;

public class SingleDownloadDialog extends AppCompatDialog implements View.OnClickListener {
    private Activity activity;
    private ButtonProgressView downloadButton;
    /**
     * populateViews handles only the value 0; nothing here assigns it, so it keeps that default.
     */
    private int dataType;//0-背景
    private TextView titleView;
    private TextView sizeView;
    private TextView totalView;
    private RecyclerView recyclerView;

    private long totalBytes;
    private String localDir;
    /**
     * Set in populateViews from the bean's background list at groupIndex; onCreate, startDownload
     * and dismiss all read it.
     */
    private DownloadBean.GroupBean group;
    private List<DownloadBean.GroupBean.DataListBean> dataList;
    private int groupIndex;
    /**
     * Kept so dismiss can unregister the same listener instance from DownloadRegistry.
     */
    private DownloadListener downloadCallback;
    private DownloadBean downloadBean;

    public interface DownloadCallback {
    }



    @Override
    public void dismiss() {
        // After closing, the activity root view's overlay is emptied and the listener is
        // unregistered under the group name. This relies on group having been set during onCreate.
        super.dismiss();

        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).getOverlay().clear();
        DownloadRegistry.removeListener(group.getGroup_name(), downloadCallback);
    }

    public SingleDownloadDialog(Activity activity, DownloadBean downloadBean, int groupIndex) {
        super(activity);
        this.activity = activity;
        this.downloadBean = downloadBean;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(activity, R.layout.vm_dialog_single_download, null);
        setContentView(view);

        Window mDialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.8f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialogWindow.setAttributes(layoutParams);
        mDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialogWindow.setGravity(Gravity.CENTER);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.download_close).setOnClickListener(this);
        downloadButton = view.findViewById(R.id.btn_download);
        titleView = view.findViewById(R.id.group_name);
        sizeView = view.findViewById(R.id.size);
        totalView = view.findViewById(R.id.total);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Measured with unspecified specs before populateViews gives the grid an adapter, so this
        // height mostly reflects the other views.
        view.measure(0, 0);
        int viewHeight = view.getMeasuredHeight();
        int screenHeight = (int) (ScreenUtils.getScreenHeight(activity) * 0.8f);
        // Space left for the grid: 80% of a 2000 px screen is 1600, and if the other views measure
        // 400 the grid may take up to 1200 px.
        int maxHeight = screenHeight - viewHeight;

        populateViews();

        recyclerView.measure(0, 0);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // A grid taller than that space is fixed at maxHeight; a shorter one wraps its content.
        if (recyclerView.getMeasuredHeight() > maxHeight) {
            layoutParams2.height = maxHeight;
        } else {
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(layoutParams2);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 starts a download once the network check passes; state 2 closes the
                // dialog; any other state ignores the tap.
                if (downloadButton.getState() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        ToastUtils.showWithDuration(activity, R.string.network_request_exception, 500);
                        return;
                    }
                    startDownload();
                } else if (downloadButton.getState() == 2) {
                    dismiss();
                }
            }
        });
        List<String> downUrls = new ArrayList<>();
        for (DownloadBean.GroupBean.DataListBean dataListBean : dataList) {
            downUrls.add(ResourcePaths.BASE_URL + dataListBean.getUrl());
        }

        // Case 0 shows the idle button, 1 shows progress at zero, 2 calls startDownload at once,
        // and 3 shows the finished state. Any other value leaves the button as inflated.
        int stateType = DownloadManager.queryGroupState(group.getGroup_name(), localDir, downUrls);

        switch (stateType) {
            case 0:
                downloadButton.setState(0);
                break;
            case 1:
                downloadButton.setProgress(0);
                break;
            case 2:
                startDownload();
                break;
            case 3:
                downloadButton.setState(2);
                break;
        }
    }

    private void populateViews() {
        if (dataType == 0) {
            if (downloadBean != null) {
                group = downloadBean.getBackgrounds().get(groupIndex);
            }
            sizeView.setText(String.format(activity.getString(R.string.p_background_amount), group.getDataList().size()));
            // Files go into a folder named after the group, under the Background directory of
            // DownloadManager.ROOT_DIR.
            localDir = DownloadManager.ROOT_DIR + "/Background/" + group.getGroup_name();
        }
        dataList = group.getDataList();
        titleView.setText(ThemeNames.getThemeName(activity, group.getGroup_name()));
        // The total size arrives as text and is trimmed before parsing; it feeds both the size
        // label and the download call.
        totalBytes = Long.parseLong(group.getTotalSize().trim());
        totalView.setText(Formatter.formatFileSize(activity, totalBytes));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        PreviewAdapter adapter = new PreviewAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    private void startDownload() {
        // Each full URL is the shared base URL plus the item's relative path, in list order.
        List<String> downUrls = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            downUrls.add(ResourcePaths.BASE_URL + dataList.get(i).getUrl());
        }
        DownloadListener listener = downloadCallback = new DownloadListener() {
            @Override
            public void onProgress(String downloadUrl, long downloadedSize, long totalSize) {
                // Percentage of the reported totals: 250 of 1000 bytes gives 25.0.
                float progress = 1.f * downloadedSize / totalSize * 100;
                Logger.d("SingleDownloadDialog","params:url:" + downloadUrl + ",currentSize:" + downloadedSize + ",totalSize:" + totalSize + ",progress:" + progress);
                downloadButton.setProgress(progress);
            }

            @Override
            public void onStart(String resourceUrl) {

            }

            @Override
            public void onComplete(String downloadUrl, int errorStatus) {
                // Status 0 counts as success and marks the button done. Any other status shows a
                // toast and returns the button to state 0 so the user can try again.
                if (errorStatus == 0) {
                    downloadButton.setState(2);
                    return;
                }
                ToastUtils.showWithDuration(activity, R.string.download_failed, 500);
                downloadButton.setState(0);
            }
        };
        int stateType = DownloadManager.queryState(group.getGroup_name(), downUrls, Collections.singletonList(localDir));
        // States 1 and 2 resume the download already known under the group name; any other state
        // starts a fresh download of all URLs.
        if (stateType == 2 || stateType == 1) {
            DownloadManager.resumeDownload(group.getGroup_name(), listener);
        } else {
            DownloadManager.download(group.getGroup_name(), downUrls, localDir, totalBytes, listener);
        }
        // Progress is reset to 0 as soon as the download is requested; listener callbacks update
        // it afterwards.
        downloadButton.setProgress(0);
    }

    /**
     * Each item view gets square LinearLayout params of the side length computed by the adapter.
     */
    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PreviewViewHolder(View itemView, final int size) {
            super(itemView);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView = itemView.findViewById(R.id.perview_image);

        }
    }

    private class PreviewAdapter extends RecyclerView.Adapter {
        List<DownloadBean.GroupBean.DataListBean> items;
        private LayoutInflater inflater;
        private int itemSize;

        PreviewAdapter(List<DownloadBean.GroupBean.DataListBean> items) {
            this.items = items;
            inflater = getLayoutInflater();
            // Two columns share 80% of the screen width minus twice icon_size. On a 1080 px screen
            // with icon_size 48 px, (864 - 96) / 2 gives 384 px per side.
            float itemWidth = (ScreenUtils.getScreenWidth(activity) * 0.8f - activity.getResources().getDimension(R.dimen.icon_size) * 2) / 2f;
            itemSize = (int) itemWidth;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_dialog_download_perview, parent, false);
            return new PreviewViewHolder(view, itemSize);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPreview((PreviewViewHolder) holder, position);
        }

        public void bindPreview(PreviewViewHolder holder, int position) {
            // Tags the view with its position under the same id that is passed to ImageLoader2
            // along with that position.
            holder.imageView.setTag(R.id.perview_image, position);
            ImageLoader2.loadImage(activity, ResourcePaths.BASE_URL + items.get(position).getUrl(), R.mipmap.image_error_light, holder.imageView, R.id.perview_image, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }
    }
}

/*
 * Shows one shop group's name, item count and two preview images, and moves a single button
 * through download, downloading and downloaded states. initView reads the group from the intent
 * and builds two parallel lists: each item's full URL, and the file it is saved to inside the
 * group's folder. It then asks DownloadHelper whether the group is already complete. onClick
 * either starts DownloadManager on those lists or returns the group name as the result, and
 * download callbacks post every button change through runOnUiThread.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.utils.GroupNameUtil;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import common.NetworkUtils;
import download.DownloadListener;
import download.DownloadManager;
import photo.music.video.maker.slideshow.R;
import toast.ToastUtils;

/**
 * Detail page of one shop group (stickers or backgrounds): its name, item count and previews.
 * The button downloads every file of the group into the group's folder; once downloaded, it hands
 * the group name back to the caller under "key_use_group" with RESULT_OK.
 * Extras: "key_resource_type" (1 stickers, 0 backgrounds) and "key_group_bean" (a GroupBean).
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView; when the extra is absent the activity finishes before any other method
     * reads it.
     */
    private ResourceBean.GroupBean group;
    private ButtonProgressView downloadButton;
    /**
     * Parallel lists: urls.get(i) is saved to savePaths.get(i). Both are filled once in initView
     * in the order of the group's data list and passed unchanged to the state check and the
     * download.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<String> savePaths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pag_shop_details;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        group = (ResourceBean.GroupBean) getIntent().getSerializableExtra("key_group_bean");
        // Without a group there is nothing to show or download, so the screen closes before any
        // view is bound, and the return keeps the rest of initView from dereferencing null.
        if (group == null) {
            finish();
            return;
        }
        // Defaults to 1 (stickers) when the extra is absent; any value other than 1 is treated as
        // backgrounds below.
        int resourceType = getIntent().getIntExtra("key_resource_type", 1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setTitle(GroupNameUtil.getDisplayName(this, group.getGroup_name()));

        // The same folder the group lists compute: ROOT_PATH + "/Sticker/" or "/Background/" + name.
        String groupPath = DownloadHelper.ROOT_PATH + (resourceType == 1 ? "/Sticker/" : "/Background/")
                + group.getGroup_name();
        // Each file is named after the last path segment of its URL, e.g. BASE_URL + "x/y/a.png"
        // is saved as groupPath + "/a.png"; two items with the same file name map to the same save
        // path.
        for (ResourceBean.GroupBean.DataListBean bean : group.getDataList()) {
            String url = DownloadConfig.BASE_URL + bean.getUrl();
            urls.add(url);
            savePaths.add(groupPath + "/" + url.substring(url.lastIndexOf('/') + 1));
        }

        ((TextView) findViewById(R.id.tv_group_name)).setText(GroupNameUtil.getDisplayName(this, group.getGroup_name()));
        ((TextView) findViewById(R.id.tv_number)).setText(String.format(
                getString(resourceType == 1 ? R.string.p_sticker_amount : R.string.p_background_amount),
                group.getDataList().size()));
        ImageLoader.loadImage(this, DownloadConfig.BASE_URL + group.getPreview_bg_url(),
                (ImageView) findViewById(R.id.iv_preview), 8);
        ImageLoader.loadUrl(this, DownloadConfig.BASE_URL + group.getGroup_bg_url(),
                (ImageView) findViewById(R.id.items_preview));

        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        // Only STATE_DONE shows the button as downloaded; every other state the helper reports
        // offers the download again.
        int state = DownloadHelper.getDownloadState(group.getGroup_name(), groupPath, urls);
        downloadButton.setState(state == DownloadManager.STATE_DONE ? ButtonProgressView.STATE_DOWNLOADED
                : ButtonProgressView.STATE_DOWNLOAD);
    }

    @Override
    public void onClick(View v) {
        // The button's own state picks the action; a click during STATE_DOWNLOADING matches
        // neither branch and is ignored, so a second download is not started.
        int state = downloadButton.getState();
        if (state == ButtonProgressView.STATE_DOWNLOAD) {
            // Checked before startDownload, so an offline click leaves the button in
            // STATE_DOWNLOAD and only shows a short toast.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.p_network_request_exception, 500);
                return;
            }
            startDownload();
        } else if (state == ButtonProgressView.STATE_DOWNLOADED) {
            Intent intent = new Intent();
            // The caller receives the group name; RESULT_OK is only set from the downloaded state.
            intent.putExtra("key_use_group", group.getGroup_name());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void startDownload() {
        // Entering STATE_DOWNLOADING first makes onClick ignore further taps until onFinish resets
        // the state.
        downloadButton.setState(ButtonProgressView.STATE_DOWNLOADING);
        downloadButton.setProgress(0f);
        DownloadManager.downloadGroupToPaths(group.getGroup_name(), urls, savePaths, 0L, new DownloadListener() {
            @Override
            public void onProgress(String key, long current, long total) {
                // A total of 0 or less would divide by zero, so such callbacks are skipped;
                // otherwise 512 of 2048 bytes gives 25f.
                if (total > 0) {
                    runOnUiThread(() -> downloadButton.setProgress(current * 100f / total));
                }
            }

            @Override
            public void onFinish(String key, int code) {
                runOnUiThread(() -> {
                    // Success marks the group downloaded; any other code returns the button to
                    // STATE_DOWNLOAD for a retry, and only CODE_FAILED also shows the failure
                    // message, so other codes reset quietly.
                    if (code == DownloadManager.CODE_SUCCESS) {
                        downloadButton.setState(ButtonProgressView.STATE_DOWNLOADED);
                    } else {
                        downloadButton.setState(ButtonProgressView.STATE_DOWNLOAD);
                        if (code == DownloadManager.CODE_FAILED) {
                            DownloadManager.showDownloadFailed(ShopDetailsActivity.this);
                        }
                    }
                });
            }
        });
    }
}

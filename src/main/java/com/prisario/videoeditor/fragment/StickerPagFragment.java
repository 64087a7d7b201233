/*
 * Shows a sticker pack's looping preview and, once the pack is on disk, a four-column grid of its
 * sticker files. initViews reads the pack entity and an opaque extra argument, then wires the
 * download button to a dialog. Download callbacks update both that dialog and this fragment's
 * progress button. A successful download is unzipped and then loadSticker runs again, which either
 * lists the unpacked files into the adapter or starts a download, depending on
 * DownloadManager.getType. Picking a sticker records it in the gallery history and posts a
 * StickerSelectedEvent on AppBus.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.StickerSelectedEvent;
import com.prisario.videoeditor.adapter.StickerDownloadAdapter;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentStickerPagLayoutBinding;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.ProjectRepository;
import com.prisario.videoeditor.utils.ZipUtils;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import app.util2.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.dimen.VideoThemeConfig;

import download.DownloadManager;

import listener.DownloadListener;

public class StickerPagFragment extends ViewBindingFragment<FragmentStickerPagLayoutBinding> implements DownloadListener {
    private StickerDownloadAdapter adapter;

    /**
     * Pack read from the "param" argument; its URL keys every DownloadManager lookup here.
     */
    private StickerGifEntity stickerEntity;
    /**
     * Passed unchanged to the download dialog's constructor and setImage.
     */
    private Object param1;

    /**
     * Built on the first button click and reused by later clicks.
     */
    private DownloadADDialog downloadDialog;

    private GridLayoutManager gridLayoutManager;

    @Override
    public FragmentStickerPagLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentStickerPagLayoutBinding.inflate(inflater);
    }

    /**
     * Stores the path as a new gallery row stamped with the current time.
     */
    private static void saveGalleryItem(String filePath) {
        StickerGalleryData data = new StickerGalleryData(filePath, true, 0, false, new Date());
        ProjectRepository.insertStickerGallery(data);
    }

    protected void initViews() {
        // Needs arguments holding a Serializable StickerGifEntity under "param"; missing arguments
        // or another type fail here.
        stickerEntity = (StickerGifEntity) getArguments().getSerializable("param");
        param1 = getArguments().get("param1");
        binding.ivPreview.setPath(DownloadManager.getDownloadPath(stickerEntity.getPreviewIcon()));
        binding.ivPreview.setRepeatCount(-1);
        binding.ivPreview.play();
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        binding.historyStickerRecycler.setLayoutManager(gridLayoutManager);
        adapter = new StickerDownloadAdapter(getContext());
        binding.historyStickerRecycler.setAdapter(adapter);
        // The download area stays visible while the grid has no items, so it disappears once
        // setStickers fills the adapter.
        binding.historyStickerRecycler.setEmptyView(binding.flDownload);
        binding.bpDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (downloadDialog == null){
                    downloadDialog = new DownloadADDialog((AppCompatActivity) requireActivity(),param1);
                }
                downloadDialog.setDownloadUrl(stickerEntity.getUrl());
                downloadDialog.setImage(param1,VideoThemeConfig.INSTANCE.resolve(false,false,false));
                downloadDialog.show();
                // Each callback goes to the dialog first and then to this fragment's own handler,
                // so the dialog and the button show the same progress.
                DownloadManager.addListener(stickerEntity.getUrl(), new DownloadListener() {
                    @Override
                    public void onDownloadProgress(String url, long cur, long total) {
                        downloadDialog.onDownloadProgress(url,cur,total);
                        StickerPagFragment.this.onDownloadProgress(url,cur,total);
                    }

                    @Override
                    public void onDownloadStart(String url) {
                        downloadDialog.onDownloadStart(url);
                        StickerPagFragment.this.onDownloadStart(url);
                    }

                    @Override
                    public void onDownloadFinish(String url, int isSuccess) {
                        downloadDialog.onDownloadFinish(url,isSuccess);
                        StickerPagFragment.this.onDownloadFinish(url,isSuccess);
                    }
                });
            }
        });
        // Grid taps pass the tapped sticker's local path to onStickerPicked.
        this.adapter.setItemListener(this::onStickerPicked);
    }

    private void onStickerPicked(String localPath) {
        // The save runs in a coroutine tied to this fragment's lifecycle, and the event below is
        // posted without waiting for it.
        CoroutineUtils.instance.launchRunnableInLifecycle(this, CoroutineUtils.DispatcherHolder.instance.getMainImmediateDispatcher(), () -> {
            saveGalleryItem(localPath);
        });
        AppBus.getInstance().handler(new StickerSelectedEvent(localPath, true, 0, false));
    }

    public void loadSticker() {
        // When StringUtils reports the entity empty, the work waits until the fragment is resumed;
        // otherwise it runs at once.
        if (StringUtils.isEmpty(stickerEntity)) {
            CoroutineUtils.instance.runWhenResumed(this, this::applySticker);
        } else {
            applySticker();
        }
    }

    private void applySticker() {
        int type = DownloadManager.getType(stickerEntity.getUrl());
        if (type == 3) {
            String path = stickerEntity.getLocalPath();
            File f = new File(path);
            // File.list yields the entry names of the pack's local folder.
            String[] fns = f.list();
            if (StringUtils.isEmpty(fns)) {
                return;
            }
            List<String> images = new ArrayList<>();
            for (String fn : fns) {
                // Names are joined to the folder path so the adapter receives full paths.
                images.add(path + File.separator + fn);
            }
            adapter.setStickers(images);
        } else if (type == 2) {
            // Only this fragment listens to this download, so the dialog is not updated by it.
            DownloadManager.download(stickerEntity.getUrl(), this);
        }
    }


    @Override
    public void onDownloadProgress(String url, long cur, long total) {
        // Every callback checks binding, because download events can arrive when it is null.
        if (binding != null) {
            binding.bpDownload.setState(2);
            // cur is multiplied as a long before the float cast, e.g. cur 512 and total 2048 give
            // 25.0.
            binding.bpDownload.setProgress((float) (cur * 100L) / total);
        }
    }

    @Override
    public void onDownloadStart(String url) {
        if (binding != null) {
            binding.bpDownload.setState(2);
            binding.bpDownload.setProgress(0);
        }
    }

    @Override
    public void onDownloadFinish(String url, int downloadFlag) {
        // Only flag 0 leads to unzipping; any other value resets the button to state 0.
        if (downloadFlag == 0) {
            try {
                // The downloaded archive is extracted into the "gif" folder under
                // DownloadManager.BASE_DIR.
                ZipUtils.unzip(DownloadManager.getFilePath(stickerEntity.getUrl()), DownloadManager.BASE_DIR + File.separator + "gif");
            } catch (Exception e) {
                e.printStackTrace();
                if (binding != null) {
                    binding.bpDownload.setState(0);
                }
                return;
            }

            if (binding != null) {
                binding.bpDownload.setState(3);
            }
            // Reloads so applySticker can list the unpacked files.
            loadSticker();
        } else {
            if (binding != null) {
                binding.bpDownload.setState(0);
            }
        }
    }

    @Override
    protected void onViewReady(View rootView, @NonNull LayoutInflater inflater, Bundle savedInstanceState) {
        initViews();
    }

}

/*
 * Bottom sheet that lists apps able to receive one selected audio file and launches the one
 * picked. setAudio must be called before the content view is created. It fills the selection and
 * path list that queryShareTargets and startShare read, and an empty selection closes the sheet at
 * once. Picking an app in the grid calls onAppSelected. That builds a send intent with a content
 * Uri, opens the system chooser and dismisses the sheet.
 */
package com.prisario.videoeditor.view.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.videoeditor.adapter.AudioShareAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.databinding.DialogShareLayoutBinding;
import com.prisario.videoeditor.entity.OutPutAudio;
import com.prisario.videoeditor.utils.MediaFileUtils;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

public class ShareAudioDialog extends LibraryBottomSheetDialogFragment implements AudioShareAdapter.ShareListener {

    /**
     * Parallel to selectedAudios; setAudio leaves each list with exactly one entry.
     */
    private final ArrayList<String> filePaths = new ArrayList<>();
    private List<OutPutAudio> selectedAudios;
    private AudioShareAdapter adapter;
    /**
     * Used both for the app query and for the send intent. setMimeType must run before the view is
     * created for the listed apps to match that type.
     */
    private String mimeType = "image/*";
    private DialogShareLayoutBinding binding;

    private ArrayList<Uri> toUris(List<String> pathList) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (pathList == null || pathList.size() == 0) {
            return uris;
        }

        for (String path : pathList) {
            uris.add(MediaFileUtils.toContentUri(activity, path));
        }
        return uris;
    }


    private List<ResolveInfo> queryShareTargets() {
        Intent oldIntent = new Intent();
        int size = 0;
        if (filePaths != null) {
            size = filePaths.size();
        }
        oldIntent.setType(mimeType);
        // Exactly one path queries ACTION_SEND handlers; zero or several paths query
        // ACTION_SEND_MULTIPLE.
        if (size == 1) {
            oldIntent.setAction(Intent.ACTION_SEND);
        } else {
            oldIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        }
        oldIntent.addCategory(Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> apps = ((BaseActivity)activity).getPackageManager().queryIntentActivities(oldIntent, 0);
        return apps;
    }

    @Override
    public void onAppSelected(String packName, String clsName) {
        startShare(packName, clsName);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogShareLayoutBinding.inflate(getLayoutInflater());
        binding.shareCv.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new AudioShareAdapter(activity);
        List<ResolveInfo> resolveInfos = queryShareTargets();
        adapter.addResolveInfos(resolveInfos);
        binding.shareCv.setAdapter(adapter);
        adapter.setListener(this);

        // Without a selection there is nothing to share, so the sheet closes; the view is still
        // returned.
        if (selectedAudios == null || selectedAudios.isEmpty()) {
            dismiss();
        }
        return binding.getRoot();
    }

    @Override
    public boolean isLightNavBar() {
        return true;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        // getStyleFlags returns a color resource value here, used as the sheet's solid background.
        return new ColorDrawable(getStyleFlags());
    }

    @Override
    public int getStyleFlags() {
        return ResourcesCompat.getColor(getResources(), R.color.white_90, null);
    }

    @Override
    public void onMoreClicked() {
        clearSelection();
    }

    /**
     * Replaces any earlier selection, so after this call selectedAudios and filePaths each hold
     * only this audio.
     */
    public void setAudio(OutPutAudio musicInfo) {
        if (selectedAudios == null) {
            selectedAudios = new ArrayList<>();
        } else {
            selectedAudios.clear();
        }

        selectedAudios.add(musicInfo);
        filePaths.clear();
        filePaths.add(musicInfo.getPath());
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void startShare(String pkgName, String clsName) {
        Intent intent = new Intent();
        intent.setType(mimeType);
        intent.setComponent(new ComponentName(pkgName, clsName));
        // With no selection set, the intent carries only its type and component, with no action or
        // stream.
        if (selectedAudios != null) {
            if (selectedAudios.size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, MediaFileUtils.toContentUri(activity, filePaths.get(0)));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, toUris(filePaths));
            }
        }
        // On API 24 and above, the read and write grants let the chosen app open the content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((BaseActivity) activity).startActivity(Intent.createChooser(intent, "分享"));
        dismiss();
    }

    public void clearSelection() {
        // Only switches off the adapter's "more" display; the selected audio is kept.
        adapter.setShowMore(false);
    }
}

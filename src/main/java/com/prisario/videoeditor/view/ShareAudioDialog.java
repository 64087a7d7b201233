/*
 * Shows a bottom sheet grid of apps that can receive a shared audio file, then sends the file to
 * the app the user picks. setAudio stores one audio and its path. onCreate queries matching share
 * targets using the current mimeType and path count, and passes them to the adapter. The adapter
 * calls back through shareToTarget, which builds an intent aimed at that exact component and opens
 * a chooser. Because the target list is built only in onCreate, setAudio and setMimeType need to
 * be called before the dialog is first shown.
 */
package com.prisario.videoeditor.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prisario.videoeditor.adapter.AudioShareAdapter;
import com.prisario.videoeditor.entity.OutPutAudio;
import com.prisario.videoeditor.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

public class ShareAudioDialog extends BottomSheetDialog implements AudioShareAdapter.ShareCallback {

    private final Context context;

    /**
     * Kept in step with audios: setAudio clears both and adds one entry to each.
     */
    private final ArrayList<String> paths;

    private AudioShareAdapter audioAdapter;

    private List<OutPutAudio> audios;


    /**
     * Used both for the target query and for the sent intent, so a change after onCreate alters
     * the intent but not the listed apps.
     */
    private String mimeType = "image/*";

    public ShareAudioDialog(@NonNull AppCompatActivity context) {
        super(context);
        this.context = context;
        paths = new ArrayList<>();
    }

    private ArrayList<Uri> toUris(List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        // A null or empty list gives an empty result instead of failing.
        if (paths == null || paths.size() == 0) {
            return uris;
        }
        for (String path : paths) {
            uris.add(FileUtils.getFileUri(context, path));
        }
        return uris;
    }


    @SuppressLint("WrongConstant")
    private List<ResolveInfo> queryShareTargets() {
        Intent share_intent = new Intent();
        // One path gives ACTION_SEND; zero or several give ACTION_SEND_MULTIPLE. For example,
        // after setAudio there is one path, so apps that accept a single item are listed.
        int size = paths != null ? paths.size() : 0;
        share_intent.setType(mimeType);
        share_intent.setAction(size == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        share_intent.addCategory(Intent.CATEGORY_DEFAULT);
        return context.getPackageManager().queryIntentActivities(share_intent, 0);

    }


    @Override
    public void shareToTarget(String packageName, String className) {
        launchShare(packageName, className);
    }

    @Override
    public void onCancelled() {
        resetAdapterSelection();
    }

    /**
     * Replaces any earlier selection, so the dialog always holds at most one audio.
     */
    public void setAudio(OutPutAudio audio) {
        if (null == audios) {
            audios = new ArrayList<>();
        } else {
            audios.clear();
        }
        audios.add(audio);
        paths.clear();
        paths.add(audio.getPath());
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void launchShare(String packageName, String className) {
        Intent share_intent = new Intent();
        share_intent.setType(mimeType);
        share_intent.setComponent(new ComponentName(packageName, className));
        // If setAudio was never called, the intent carries no EXTRA_STREAM. With one audio, the
        // single URI is built from the first path.
        if (audios != null) {
            if (audios.size() == 1) {
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, paths.get(0)));
            } else {
                share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                share_intent.putExtra(Intent.EXTRA_STREAM, toUris(paths));
            }
        }
        // Grants the receiving app read and write access to the shared URI on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the chooser with the fixed literal title, then closes this sheet.
        context.startActivity(Intent.createChooser(share_intent, "分享"));
        dismiss();
    }

    public void resetAdapterSelection() {
        // audioAdapter is created in onCreate, so calling this before the dialog has been created
        // throws NullPointerException.
        audioAdapter.setSelectionMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        // -1 is MATCH_PARENT, so the window fills both dimensions.
        getWindow().setLayout(-1, -1);
        // Clears the background of the Material bottom sheet container so the layout's own
        // background shows.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        RecyclerView audioRv = findViewById(R.id.share_cv);
        // Share targets are laid out four per row.
        audioRv.setLayoutManager(new GridLayoutManager(context, 4));
        audioAdapter = new AudioShareAdapter(context);
        audioAdapter.setResolveInfos(queryShareTargets());
        audioRv.setAdapter(audioAdapter);
        audioAdapter.setShareCallback(this);
    }
}

/*
 * Each page builds a full-size zoomable view and returns it at once, empty. The photo is decoded
 * on a shared background thread and set on the view only if the fragment is still attached. The
 * path travels in the fragment's arguments, so a page the system recreates shows the same photo.
 */
package com.prisario.photoeditor.fragment.pager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.activity.PhotoComposeActivity;
import com.prisario.photoeditor.view.TouchImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One page of the photo preview pager: the photo at the given path, zoomable. */
public class ImagePreviewFragment extends Fragment {

    /**
     * The argument key under which newInstance stores the photo path that onCreateView reads back.
     */
    private static final String KEY_PATH = "path";
    /**
     * This executor is shared by every page and lives as long as the process, so decodes run one
     * at a time, in the order pages are created.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    public static ImagePreviewFragment newInstance(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TouchImageView imageView = new TouchImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Missing arguments give a null path, which is passed to decode as it is.
        String path = getArguments() == null ? null : getArguments().getString(KEY_PATH);
        // This is the longer side of the screen in pixels, passed to decode with the path; for
        // example, a 1080×2340 display gives 2340.
        int maxSide = Math.max(inflater.getContext().getResources().getDisplayMetrics().widthPixels,
                inflater.getContext().getResources().getDisplayMetrics().heightPixels);
        // Decoded off the UI thread; a page already gone when the bitmap arrives is left alone.
        LOADER.execute(() -> {
            Bitmap bitmap = PhotoComposeActivity.decode(path, maxSide);
            // post runs the callback on the view's UI thread, the only thread allowed to change
            // the view. A null bitmap leaves the page empty.
            imageView.post(() -> {
                if (bitmap != null && isAdded()) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
        return imageView;
    }
}

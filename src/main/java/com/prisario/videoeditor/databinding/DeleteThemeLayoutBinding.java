/*
 * Gives typed access to the views of the delete_theme_layout resource under a LinearLayout root.
 * These are a toolbar, four image views, a no-data tip layout and an EmptyRecyclerView. inflate
 * creates the tree without attaching it, adds it to a parent when asked, and passes it to bind.
 * bind looks up each of the seven children by id in a fixed order, then returns a binding or
 * throws, naming the first id it could not find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;

import photo.music.video.maker.slideshow.R;

/**
 * All view fields are final and are assigned once in the private constructor, so a binding always
 * refers to the views it was built from.
 */
public final class DeleteThemeLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView delete;

    @NonNull
    public final AppCompatImageView multiMode;

    /**
     * A LinearLayout child, distinct from the LinearLayout that serves as the root.
     */
    @NonNull
    public final LinearLayout noDataTip;

    @NonNull
    public final AppCompatImageView noVideo;

    /**
     * Typed as the project's EmptyRecyclerView, so the view with this id must be of that class or
     * a subclass for callers' uses of the field to work.
     */
    @NonNull
    public final EmptyRecyclerView recyclerView;

    @NonNull
    public final AppCompatImageView selectAll;

    @NonNull
    public final Toolbar toolbar;

    private DeleteThemeLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView delete, @NonNull AppCompatImageView multiMode,
            @NonNull LinearLayout noDataTip, @NonNull AppCompatImageView noVideo,
            @NonNull EmptyRecyclerView recyclerView, @NonNull AppCompatImageView selectAll,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.delete = delete;
        this.multiMode = multiMode;
        this.noDataTip = noDataTip;
        this.noVideo = noVideo;
        this.recyclerView = recyclerView;
        this.selectAll = selectAll;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeleteThemeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent without attaching, so the root is returned with no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeleteThemeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the call returns the inflated root itself rather than the
        // parent, which is what bind expects. The parent supplies layout params only, and it must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.delete_theme_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeleteThemeLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.delete;
            AppCompatImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.multi_mode;
            AppCompatImageView multiMode = ViewBindings.findChildViewById(rootView, id);
            if (multiMode == null) {
                break missingId;
            }

            id = R.id.no_data_tip;
            LinearLayout noDataTip = ViewBindings.findChildViewById(rootView, id);
            if (noDataTip == null) {
                break missingId;
            }

            id = R.id.no_video;
            AppCompatImageView noVideo = ViewBindings.findChildViewById(rootView, id);
            if (noVideo == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // The lookup searches the descendants of rootView for this id and returns the view as
            // the expected EmptyRecyclerView type.
            EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.select_all;
            AppCompatImageView selectAll = ViewBindings.findChildViewById(rootView, id);
            if (selectAll == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Runs only after all seven children are found. The root is then cast to LinearLayout,
            // so another root type fails with ClassCastException rather than the missing-view
            // error.
            return new DeleteThemeLayoutBinding((LinearLayout) rootView, delete, multiMode,
                    noDataTip, noVideo, recyclerView, selectAll, toolbar);
        }
        // Converts the id of the failed lookup into its resource name so the message says which
        // view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the views of the bottom_select_layout resource: a RecyclerView, an image
 * view and a TabLayout under a ConstraintLayout root. inflate builds the view tree, optionally
 * adds it to a parent, and passes it to bind. bind looks up each required child by id in a fixed
 * order, then either returns a binding holding all of them or throws an exception naming the first
 * id it could not find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import photo.music.video.maker.slideshow.R;

/**
 * Every view field is final and is set only in the private constructor, so instances come only
 * from bind and keep the same views for their whole lifetime.
 */
public final class BottomSelectLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView bottomRecyclerview;

    @NonNull
    public final AppCompatImageView ivNone;

    @NonNull
    public final TabLayout themeTab;

    private BottomSelectLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView bottomRecyclerview, @NonNull AppCompatImageView ivNone,
            @NonNull TabLayout themeTab) {
        this.rootView = rootView;
        this.bottomRecyclerview = bottomRecyclerview;
        this.ivNone = ivNone;
        this.themeTab = themeTab;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the layout's own root, which bind
        // needs to receive. The parent still supplies layout params, and attaching is done by hand
        // below; when attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.bottom_select_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches the descendants of rootView. The check order decides which id gets
     * reported: if both iv_none and theme_tab are missing, the message names iv_none.
     */
    @NonNull
    public static BottomSelectLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.bottom_recyclerview;
            RecyclerView bottomRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (bottomRecyclerview == null) {
                break missingId;
            }

            id = R.id.iv_none;
            AppCompatImageView ivNone = ViewBindings.findChildViewById(rootView, id);
            if (ivNone == null) {
                break missingId;
            }

            id = R.id.theme_tab;
            TabLayout themeTab = ViewBindings.findChildViewById(rootView, id);
            if (themeTab == null) {
                break missingId;
            }

            // The cast runs only after all three children are found, so a root that is not a
            // ConstraintLayout fails here with ClassCastException rather than with the
            // missing-view error.
            return new BottomSelectLayoutBinding((ConstraintLayout) rootView, bottomRecyclerview,
                    ivNone, themeTab);
        }
        // Turns the numeric id of the failed lookup into its resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

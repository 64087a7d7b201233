/*
 * Binds the item_menu_sort layout. inflate creates the view tree and passes its root to bind,
 * which finds the three required child views by ID and builds the binding through the private
 * constructor. A missing child ends bind with a NullPointerException naming that view's resource,
 * and getRoot returns the FrameLayout root.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class ItemMenuSortBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final AppCompatImageView sortIcon;

    @NonNull
    public final AppCompatImageView sortOptionIcon;

    @NonNull
    public final AppCompatTextView sortText;

    private ItemMenuSortBinding(@NonNull FrameLayout rootLayout, @NonNull AppCompatImageView sortIcon,
        @NonNull AppCompatImageView sortOptionIcon, @NonNull AppCompatTextView sortText) {
        this.rootLayout = rootLayout;
        this.sortIcon = sortIcon;
        this.sortOptionIcon = sortOptionIcon;
        this.sortText = sortText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemMenuSortBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated layout root, not parent, is returned for
        // bind. parent must therefore be non-null whenever attachToParent is true, or addView
        // throws.
        View root = inflater.inflate(R.layout.item_menu_sort, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMenuSortBinding bind(@NonNull View rootView) {
        // Each lookup first stores its ID here, so a break leaves the missing view's ID ready for
        // the error message.
        int id;
        missingId: {
            id = R.id.iv_menu_sort;
            // findChildViewById returns null when no view under rootView carries this ID; that
            // ends the block early.
            AppCompatImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
            if (sortIcon == null) {
                break missingId;
            }

            id = R.id.iv_menu_sort_op;
            AppCompatImageView sortOptionIcon = ViewBindings.findChildViewById(rootView, id);
            if (sortOptionIcon == null) {
                break missingId;
            }

            id = R.id.tv_menu_sort;
            AppCompatTextView sortText = ViewBindings.findChildViewById(rootView, id);
            if (sortText == null) {
                break missingId;
            }

            // This line is reached only after all three lookups succeed. The cast throws
            // ClassCastException if the root is not a FrameLayout.
            return new ItemMenuSortBinding((FrameLayout) rootView, sortIcon, sortOptionIcon, sortText);
        }
        // Only the first missing ID in lookup order is reported. For example, if iv_menu_sort is
        // absent, the other two IDs are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the vm_item_adjust_filter layout to typed fields. inflate builds the layout
 * without attaching it, adds it to the parent only when asked, and passes the root to bind. bind
 * looks up the thumbnail image, the view with id tv_adjust_exist and the name text, in that order.
 * It builds the instance only when all three exist; otherwise it throws with the resource name of
 * the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

/**
 * {@link VmItemAdjustFilterBinding} for {@link R.layout#vm_item_adjust_filter} 
 */
public final class VmItemAdjustFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView thumbImage;

    /**
     * Held as a plain View, so only View methods such as visibility are available on it without a
     * cast.
     */
    @NonNull
    public final View adjustExist;

    @NonNull
    public final TextView adjustName;

    private VmItemAdjustFilterBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView thumbImage, @NonNull View adjustExist,
            @NonNull TextView adjustName) {
        this.root = root;
        this.thumbImage = thumbImage;
        this.adjustExist = adjustExist;
        this.adjustName = adjustName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VmItemAdjustFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind receives the layout root, not the parent; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.vm_item_adjust_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VmItemAdjustFilterBinding bind(@NonNull View rootView) {
        // Records the id of each lookup so a missing view can be reported by name.
        int id;
        // A failed lookup breaks to the throw with id naming that view; for example, a missing
        // tv_adjust_name leaves id at R.id.tv_adjust_name.
        missingId: {
            id = R.id.iv_adjust_thumb;
            AppCompatImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.id.tv_adjust_exist;
            View adjustExist = ViewBindings.findChildViewById(rootView, id);
            if (adjustExist == null) {
                break missingId;
            }

            id = R.id.tv_adjust_name;
            TextView adjustName = ViewBindings.findChildViewById(rootView, id);
            if (adjustName == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
            return new VmItemAdjustFilterBinding((ConstraintLayout) rootView, thumbImage,
                    adjustExist, adjustName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

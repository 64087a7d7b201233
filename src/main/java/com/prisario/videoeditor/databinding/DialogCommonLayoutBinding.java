/*
 * Gives typed access to the four TextViews (no, tv_message, tv_title and yes) under the
 * ConstraintLayout root of dialog_common_layout. inflate creates the view tree without attaching
 * it, adds it to a parent when asked, and passes it to bind. bind finds each child by id in a
 * fixed order and returns a binding with all four, or throws, naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class DialogCommonLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView no;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView yes;

    /**
     * Private, so bindings are built only by bind, and only with views it has already found.
     */
    private DialogCommonLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView no,
            @NonNull TextView tvMessage, @NonNull TextView tvTitle, @NonNull TextView yes) {
        this.rootView = rootView;
        this.no = no;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
        this.yes = yes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root is created without container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the call return the inflated root rather than the parent, which bind
        // needs. The parent must be non-null when attachToParent is true, because it is then used
        // for addView.
        View root = inflater.inflate(R.layout.dialog_common_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.no;
            TextView no = ViewBindings.findChildViewById(rootView, id);
            if (no == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.yes;
            TextView yes = ViewBindings.findChildViewById(rootView, id);
            if (yes == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only after all four views are found, so a
            // different root type fails with ClassCastException, not the missing-view error.
            return new DialogCommonLayoutBinding((ConstraintLayout) rootView, no, tvMessage,
                    tvTitle, yes);
        }
        // Converts the id of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

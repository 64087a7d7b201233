/*
 * Gives typed access to the RecyclerView and title TextView under the LinearLayout root of
 * dialog_share_layout. inflate creates the tree without attaching it, adds it to a parent when
 * asked, and passes it to bind. bind resolves both children by id, share_cv first, and returns a
 * binding or throws, naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class DialogShareLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView shareCv;

    @NonNull
    public final TextView shareTitle;

    private DialogShareLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView shareCv, @NonNull TextView shareTitle) {
        this.rootView = rootView;
        this.shareCv = shareCv;
        this.shareTitle = shareTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout's own root for bind. The
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_share_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.share_cv;
            RecyclerView shareCv = ViewBindings.findChildViewById(rootView, id);
            if (shareCv == null) {
                break missingId;
            }

            id = R.id.share_title;
            TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
            if (shareTitle == null) {
                break missingId;
            }

            // Reached only when both views exist. The cast then requires a LinearLayout root, and
            // any other root type throws ClassCastException.
            return new DialogShareLayoutBinding((LinearLayout) rootView, shareCv, shareTitle);
        }
        // Resolves the id of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

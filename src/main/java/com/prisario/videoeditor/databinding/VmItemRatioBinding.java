/*
 * Wraps an already inflated view and has no inflate method of its own. bind finds the icon, the
 * view with id shape_view and the label under rootView, in that order, and returns the binding
 * only when all three are found. Otherwise it throws, naming the first id that was missing.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class VmItemRatioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ratioIcon;

    /**
     * A FrameLayout found under id shape_view; its children are not bound here.
     */
    @NonNull
    public final FrameLayout shapeView;

    @NonNull
    public final TextView ratioText;

    private VmItemRatioBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView ratioIcon, @NonNull FrameLayout shapeView,
            @NonNull TextView ratioText) {
        this.root = root;
        this.ratioIcon = ratioIcon;
        this.shapeView = shapeView;
        this.ratioText = ratioText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VmItemRatioBinding bind(@NonNull View rootView) {
        // Records the id of each lookup so a missing view can be reported by name.
        int id;
        // Each failed lookup breaks to the throw with id still naming it; for example, a missing
        // tv_ratio leaves id at R.id.tv_ratio, so the message carries that resource name.
        missingId: {
            id = R.id.iv_ratio;
            AppCompatImageView ratioIcon = ViewBindings.findChildViewById(rootView, id);
            if (ratioIcon == null) {
                break missingId;
            }

            id = R.id.shape_view;
            FrameLayout shapeView = ViewBindings.findChildViewById(rootView, id);
            if (shapeView == null) {
                break missingId;
            }

            id = R.id.tv_ratio;
            TextView ratioText = ViewBindings.findChildViewById(rootView, id);
            if (ratioText == null) {
                break missingId;
            }

            // Casts rootView to ConstraintLayout; any other root class throws ClassCastException.
            return new VmItemRatioBinding((ConstraintLayout) rootView, ratioIcon, shapeView,
                    ratioText);
        }
        // getResourceName throws Resources.NotFoundException instead if the id is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

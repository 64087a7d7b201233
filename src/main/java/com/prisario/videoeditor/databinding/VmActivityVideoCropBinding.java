/*
 * Holds typed references to the views of the video crop screen layout, so callers use fields
 * instead of repeated id lookups. Either inflate overload builds the layout resource without
 * attaching it, adds it to the parent only when asked, and hands the root to bind. bind resolves
 * each required child by id in a fixed order and wraps the ratio subtree in its own nested
 * binding. It constructs the instance only when every lookup succeeds; otherwise it throws with
 * the resource name of the first id not found. After construction all fields are final and point
 * at the same view objects the hierarchy holds.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.crop.CropImageView;
import com.prisario.videoeditor.view.seekbar.MySeekbar;

import photo.music.video.maker.slideshow.R;

/**
 * {@link VmActivityVideoCropBinding} for {@link R.layout#vm_activity_video_crop} 
 */
public final class VmActivityVideoCropBinding implements ViewBinding {
    /**
     * The layout's top view, cast to ConstraintLayout by bind and returned from getRoot; the other
     * fields are its descendants.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView cancelButton;

    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final FrameLayout bottomLayout;

    @NonNull
    public final AppCompatImageView ratioSwitch;

    @NonNull
    public final LinearLayout cropSizeLayout;

    /**
     * Not a view but a nested binding over the subtree with id layout_ratio; that subtree's
     * children are reached through its fields.
     */
    @NonNull
    public final PvtLayoutRatioBinding ratioLayout;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final MediaPreviewView mediaPreview;

    @NonNull
    public final MySeekbar seekbar;

    @NonNull
    public final LinearLayout okButton;

    @NonNull
    public final AppCompatImageView okIconButton;

    @NonNull
    public final TextView okTextButton;

    @NonNull
    public final AppCompatImageView previewPlay;

    @NonNull
    public final AppCompatTextView cropSizeText;

    @NonNull
    public final TextView okText;

    /**
     * Private, so instances come only from bind, after each argument has been checked against
     * null.
     */
    private VmActivityVideoCropBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView cancelButton, @NonNull CropImageView cropImageView,
            @NonNull FrameLayout bottomLayout, @NonNull AppCompatImageView ratioSwitch,
            @NonNull LinearLayout cropSizeLayout, @NonNull PvtLayoutRatioBinding ratioLayout,
            @NonNull LinearLayout topLayout, @NonNull MediaPreviewView mediaPreview,
            @NonNull MySeekbar seekbar, @NonNull LinearLayout okButton,
            @NonNull AppCompatImageView okIconButton, @NonNull TextView okTextButton,
            @NonNull AppCompatImageView previewPlay, @NonNull AppCompatTextView cropSizeText,
            @NonNull TextView okText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.cropImageView = cropImageView;
        this.bottomLayout = bottomLayout;
        this.ratioSwitch = ratioSwitch;
        this.cropSizeLayout = cropSizeLayout;
        this.ratioLayout = ratioLayout;
        this.topLayout = topLayout;
        this.mediaPreview = mediaPreview;
        this.seekbar = seekbar;
        this.okButton = okButton;
        this.okIconButton = okIconButton;
        this.okTextButton = okTextButton;
        this.previewPlay = previewPlay;
        this.cropSizeText = cropSizeText;
        this.okText = okText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VmActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout attributes are not turned into
        // LayoutParams and the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VmActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false here, even when requested, because inflating with true would
        // return the parent instead of the layout root, and bind needs the layout root. Passing
        // parent still lets the inflater build LayoutParams for it from the root's layout
        // attributes.
        View root = inflater.inflate(R.layout.vm_activity_video_crop, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VmActivityVideoCropBinding bind(@NonNull View rootView) {
        // Records the id of each lookup so a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return and reaching
        // the throw with id still set to the failing lookup. Example: if cancel_btn is found but
        // crop_image_view is not, id equals R.id.crop_image_view when the message is built, and
        // the later ids are never checked.
        missingId: {
            id = R.id.cancel_btn;
            // findChildViewById searches rootView's descendants and returns null when no view has
            // the id. The assignment checks the result's class, so a view of another class under
            // this id throws ClassCastException instead of taking the missing-view path.
            AppCompatImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.crop_image_view;
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }

            id = R.id.fl_bottom;
            FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.iv_ratio_switch;
            AppCompatImageView ratioSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ratioSwitch == null) {
                break missingId;
            }

            id = R.id.layout_crop_size;
            LinearLayout cropSizeLayout = ViewBindings.findChildViewById(rootView, id);
            if (cropSizeLayout == null) {
                break missingId;
            }

            id = R.id.layout_ratio;
            // Looked up as a plain View; only the nested binding below needs its children.
            View layoutRatio = ViewBindings.findChildViewById(rootView, id);
            if (layoutRatio == null) {
                break missingId;
            }
            // The ratio subtree's own children are resolved by PvtLayoutRatioBinding.bind, not by
            // the checks in this block.
            PvtLayoutRatioBinding ratioLayout = PvtLayoutRatioBinding.bind(layoutRatio);

            id = R.id.layout_top;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.mediaPreview;
            MediaPreviewView mediaPreview = ViewBindings.findChildViewById(rootView, id);
            if (mediaPreview == null) {
                break missingId;
            }

            id = R.id.my_seekbar;
            MySeekbar seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.ok_btn;
            LinearLayout okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.ok_icon_btn;
            AppCompatImageView okIconButton = ViewBindings.findChildViewById(rootView, id);
            if (okIconButton == null) {
                break missingId;
            }

            id = R.id.ok_tv_btn;
            TextView okTextButton = ViewBindings.findChildViewById(rootView, id);
            if (okTextButton == null) {
                break missingId;
            }

            id = R.id.preview_play;
            AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
            if (previewPlay == null) {
                break missingId;
            }

            id = R.id.tv_crop_size;
            AppCompatTextView cropSizeText = ViewBindings.findChildViewById(rootView, id);
            if (cropSizeText == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView okText = ViewBindings.findChildViewById(rootView, id);
            if (okText == null) {
                break missingId;
            }

            // rootView must itself be a ConstraintLayout; any other root class throws
            // ClassCastException here even after every child was found.
            return new VmActivityVideoCropBinding((ConstraintLayout) rootView, cancelButton,
                    cropImageView, bottomLayout, ratioSwitch, cropSizeLayout, ratioLayout, topLayout,
                    mediaPreview, seekbar, okButton, okIconButton, okTextButton, previewPlay,
                    cropSizeText, okText);
        }
        // Turns the numeric id into its full resource name for the message; an id unknown to these
        // resources makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the item_audio_layout layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up each required child by ID and passes them all to the private
 * constructor. If a child is missing, bind throws a NullPointerException naming that view's
 * resource, so a binding exists only once every looked-up child has been found. The root is held
 * privately and exposed through getRoot, while the child views are public final fields that
 * callers read directly.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.ImageView.SquareAngleImageView;

import photo.music.video.maker.slideshow.R;

public final class ItemAudioLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    public final View audioBackground;

    @NonNull
    public final AppCompatImageView checkbox;

    @NonNull
    public final TextView currentTime;

    @NonNull
    public final TextView duration;

    @NonNull
    public final SquareAngleImageView imgPre;

    @NonNull
    public final TextView maxTime;

    @NonNull
    public final AppCompatImageView more;

    @NonNull
    public final LinearLayout mySeekbar;

    @NonNull
    public final TextView name;

    /**
     * This is the same view object as the root: bind casts rootView itself rather than searching
     * for a child, so it has no ID lookup.
     */
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView share;

    @NonNull
    public final TextView size;

    /**
     * This field is looked up under R.id.skProgress, so its name does not follow its ID.
     */
    @NonNull
    public final SeekBar progressBar;

    /**
     * The constructor only stores references; bind has already done every null check before it
     * calls this.
     */
    private ItemAudioLayoutBinding(@NonNull ConstraintLayout rootLayout,
        @NonNull View audioBackground, @NonNull AppCompatImageView checkbox,
        @NonNull TextView currentTime, @NonNull TextView duration,
        @NonNull SquareAngleImageView imgPre, @NonNull TextView maxTime,
        @NonNull AppCompatImageView more, @NonNull LinearLayout mySeekbar, @NonNull TextView name,
        @NonNull ConstraintLayout container, @NonNull AppCompatImageView share,
        @NonNull TextView size, @NonNull SeekBar progressBar) {
        this.rootLayout = rootLayout;
        this.audioBackground = audioBackground;
        this.checkbox = checkbox;
        this.currentTime = currentTime;
        this.duration = duration;
        this.imgPre = imgPre;
        this.maxTime = maxTime;
        this.more = more;
        this.mySeekbar = mySeekbar;
        this.name = name;
        this.container = container;
        this.share = share;
        this.size = size;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root, which
        // bind needs. Attaching is then done by hand, so parent must be non-null whenever
        // attachToParent is true, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.item_audio_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAudioLayoutBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, after a break, it still holds the ID of the view
        // that was not found; the labeled block sends every miss to one shared error path.
        int id;
        missingId: {
            id = R.id.audio_background;
            // A null result means no view under rootView has this ID, and bind treats that as a
            // fatal missing view.
            View audioBackground = ViewBindings.findChildViewById(rootView, id);
            if (audioBackground == null) {
                break missingId;
            }

            // This ID comes from the AppCompat library's resources, not from the app's own R
            // class.
            id = androidx.appcompat.R.id.checkbox;
            AppCompatImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.current_time;
            TextView currentTime = ViewBindings.findChildViewById(rootView, id);
            if (currentTime == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.img_pre;
            SquareAngleImageView imgPre = ViewBindings.findChildViewById(rootView, id);
            if (imgPre == null) {
                break missingId;
            }

            id = R.id.max_time;
            TextView maxTime = ViewBindings.findChildViewById(rootView, id);
            if (maxTime == null) {
                break missingId;
            }

            id = R.id.more;
            AppCompatImageView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.my_seekbar;
            LinearLayout mySeekbar = ViewBindings.findChildViewById(rootView, id);
            if (mySeekbar == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root itself serves as container, so no lookup or null check is needed. The cast
            // throws ClassCastException if the inflated root is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.share;
            AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.size;
            TextView size = ViewBindings.findChildViewById(rootView, id);
            if (size == null) {
                break missingId;
            }

            id = R.id.skProgress;
            SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // This line is reached only when all twelve lookups succeed; the first and the
            // container arguments are the same view.
            return new ItemAudioLayoutBinding((ConstraintLayout) rootView, audioBackground, checkbox,
                currentTime, duration, imgPre, maxTime, more, mySeekbar, name, container, share,
                size, progressBar);
        }
        // Lookups run in declaration order, so only the first missing view is reported. For
        // example, if img_pre is absent, the later IDs are never checked and the message ends with
        // img_pre's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

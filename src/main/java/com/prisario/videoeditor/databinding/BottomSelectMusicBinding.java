/*
 * Gives typed access to the nine views of the bottom_select_music resource under a
 * ConstraintLayout root. These are image buttons, text labels, a Group and a generic item view.
 * inflate creates the tree without attaching it, adds it to the parent only on request, and passes
 * it to bind. bind resolves every child by id in a fixed order, then builds the binding through
 * the private constructor or throws, naming the first missing id. Callers read the public final
 * fields directly; there is no other state.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class BottomSelectMusicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView btnMusicAction;

    @NonNull
    public final TextView buttonLabel;

    /**
     * A ConstraintLayout Group helper; a visibility set on it is applied to the views it
     * references, so those views can be shown or hidden together.
     */
    @NonNull
    public final Group musicGroup;

    @NonNull
    public final AppCompatImageView musicIcon;

    /**
     * Typed as a plain View, so callers get only View methods unless they cast it.
     */
    @NonNull
    public final View musicItemLayout;

    @NonNull
    public final LinearLayout singleButton;

    @NonNull
    public final TextView tvMusicDuration;

    @NonNull
    public final TextView tvMusicName;

    @NonNull
    public final AppCompatImageView tvVolume;

    /**
     * Private, so bind is the only way to build a binding, and only after every argument has been
     * checked as non-null.
     */
    private BottomSelectMusicBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView btnMusicAction, @NonNull TextView buttonLabel,
            @NonNull Group musicGroup, @NonNull AppCompatImageView musicIcon,
            @NonNull View musicItemLayout, @NonNull LinearLayout singleButton,
            @NonNull TextView tvMusicDuration, @NonNull TextView tvMusicName,
            @NonNull AppCompatImageView tvVolume) {
        this.rootView = rootView;
        this.btnMusicAction = btnMusicAction;
        this.buttonLabel = buttonLabel;
        this.musicGroup = musicGroup;
        this.musicIcon = musicIcon;
        this.musicItemLayout = musicItemLayout;
        this.singleButton = singleButton;
        this.tvMusicDuration = tvMusicDuration;
        this.tvMusicName = tvMusicName;
        this.tvVolume = tvVolume;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSelectMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that the call returns the layout's own root for
        // bind, rather than the parent. The parent is used only for layout params until the
        // explicit addView below, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.bottom_select_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSelectMusicBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_music_action;
            AppCompatImageView btnMusicAction = ViewBindings.findChildViewById(rootView, id);
            if (btnMusicAction == null) {
                break missingId;
            }

            id = R.id.button_label;
            TextView buttonLabel = ViewBindings.findChildViewById(rootView, id);
            if (buttonLabel == null) {
                break missingId;
            }

            id = R.id.music_group;
            // The lookup searches the descendants of rootView for a Group with this id.
            Group musicGroup = ViewBindings.findChildViewById(rootView, id);
            if (musicGroup == null) {
                break missingId;
            }

            id = R.id.music_icon;
            AppCompatImageView musicIcon = ViewBindings.findChildViewById(rootView, id);
            if (musicIcon == null) {
                break missingId;
            }

            id = R.id.music_item_layout;
            // Any View subclass with this id satisfies the lookup, because the declared type is
            // View.
            View musicItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (musicItemLayout == null) {
                break missingId;
            }

            id = R.id.single_button;
            LinearLayout singleButton = ViewBindings.findChildViewById(rootView, id);
            if (singleButton == null) {
                break missingId;
            }

            id = R.id.tv_music_duration;
            TextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicDuration == null) {
                break missingId;
            }

            id = R.id.tv_music_name;
            TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicName == null) {
                break missingId;
            }

            id = R.id.tv_volume;
            AppCompatImageView tvVolume = ViewBindings.findChildViewById(rootView, id);
            if (tvVolume == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The cast to ConstraintLayout comes after
            // them, so a different root type fails with ClassCastException instead of the
            // missing-view message.
            return new BottomSelectMusicBinding((ConstraintLayout) rootView, btnMusicAction,
                    buttonLabel, musicGroup, musicIcon, musicItemLayout, singleButton,
                    tvMusicDuration, tvMusicName, tvVolume);
        }
        // Resolves the id left by the failed lookup into its resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing NullPointerException, so bind never returns a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

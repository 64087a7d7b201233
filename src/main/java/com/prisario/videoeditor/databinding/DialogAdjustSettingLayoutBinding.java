/*
 * Gives typed access to the views of the dialog_adjust_setting_layout resource: two RelativeLayout
 * rows and three TextViews under a RelativeLayout root. Only the three-argument inflate exists, so
 * callers must pass a parent and an attach flag. inflate hands the new tree to bind, which looks
 * up the five children by id in order. bind returns a complete binding or throws, naming the first
 * missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import photo.music.video.maker.slideshow.R;

public final class DialogAdjustSettingLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlApplyAll;

    @NonNull
    public final RelativeLayout rlResetAll;

    /**
     * Bound from the id single_fliter_name_txt, so the field name and the id differ, and renaming
     * either one means updating the lookup in bind.
     */
    @NonNull
    public final TextView singleFilterNameText;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textThree;

    /**
     * Private, so bind is the only caller, and it passes views it has already checked as non-null.
     */
    private DialogAdjustSettingLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rlApplyAll, @NonNull RelativeLayout rlResetAll,
            @NonNull TextView singleFilterNameText, @NonNull TextView textOne,
            @NonNull TextView textThree) {
        this.rootView = rootView;
        this.rlApplyAll = rlApplyAll;
        this.rlResetAll = rlResetAll;
        this.singleFilterNameText = singleFilterNameText;
        this.textOne = textOne;
        this.textThree = textThree;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAdjustSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the call returns the layout's own root for bind. The
        // parent only supplies layout params until the explicit addView, and it must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_adjust_setting_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAdjustSettingLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.rl_apply_all;
            RelativeLayout rlApplyAll = ViewBindings.findChildViewById(rootView, id);
            if (rlApplyAll == null) {
                break missingId;
            }

            id = R.id.rl_reset_all;
            RelativeLayout rlResetAll = ViewBindings.findChildViewById(rootView, id);
            if (rlResetAll == null) {
                break missingId;
            }

            // The id spelled single_fliter_name_txt must match the layout resource exactly,
            // whatever the field is called.
            id = R.id.single_fliter_name_txt;
            TextView singleFilterNameText = ViewBindings.findChildViewById(rootView, id);
            if (singleFilterNameText == null) {
                break missingId;
            }

            id = R.id.text_one;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.text_three;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            // Reached only when all five children exist. The root is then cast to RelativeLayout,
            // so a layout with another root type fails here with ClassCastException.
            return new DialogAdjustSettingLayoutBinding((RelativeLayout) rootView, rlApplyAll,
                    rlResetAll, singleFilterNameText, textOne, textThree);
        }
        // Resolves the id left by the failed lookup into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Implements ViewBinding with a single LinearLayout field, root, which getRoot returns as it
 * stands.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentEditClipStickerBinding implements ViewBinding {
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

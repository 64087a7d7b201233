/*
 * Implements ViewBinding with a single ConstraintLayout field, root, which getRoot returns as it
 * stands; no child views are bound.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentEditClipSubtitleBinding implements ViewBinding {
    private ConstraintLayout root;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

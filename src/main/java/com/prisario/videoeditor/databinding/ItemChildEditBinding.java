/*
 * Implements ViewBinding with a single ConstraintLayout root field that getRoot returns; there are
 * no child view fields.
 */
package com.prisario.videoeditor.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemChildEditBinding implements ViewBinding {
    private ConstraintLayout rootLayout;

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

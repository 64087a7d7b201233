/*
 * Implements ViewBinding with only a FrameLayout root field, which getRoot returns; no child
 * views.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemMoreGroupBinding implements ViewBinding {
    private FrameLayout rootLayout;

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}

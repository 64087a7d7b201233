/*
 * Implements ViewBinding through one RelativeLayout root field that getRoot returns; no child view
 * fields are held.
 */
package com.prisario.videoeditor.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemMainWorkAndDraftsLayoutBinding implements ViewBinding {
    private RelativeLayout rootLayout;

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}

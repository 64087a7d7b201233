/*
 * Implements ViewBinding through one LinearLayout root field that getRoot returns; no child view
 * fields are held.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemFragmentEditLayoutBinding implements ViewBinding {
    private LinearLayout rootLayout;

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}

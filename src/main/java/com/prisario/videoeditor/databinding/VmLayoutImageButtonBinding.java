/*
 * Exposes a LinearLayout as the root view through ViewBinding's getRoot, with no child view
 * references held.
 */
package com.prisario.videoeditor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VmLayoutImageButtonBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}

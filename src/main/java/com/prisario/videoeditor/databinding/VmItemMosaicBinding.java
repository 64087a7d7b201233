/*
 * Exposes an AppCompatImageView as the root view through ViewBinding's getRoot, so the root is the
 * only view referenced.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class VmItemMosaicBinding implements ViewBinding {
    @NonNull
    private AppCompatImageView root;

    @Override
    @NonNull
    public AppCompatImageView getRoot() {
        return root;
    }
}

/*
 * Exposes a NestScrollVerticalRecyclerView as the root view through ViewBinding's getRoot; the
 * root is the only view this binding references.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

public final class VmLayoutShopTextTypePagerBinding implements ViewBinding {
    @NonNull
    private NestScrollVerticalRecyclerView root;

    @Override
    public NestScrollVerticalRecyclerView getRoot() {
        return root;
    }
}

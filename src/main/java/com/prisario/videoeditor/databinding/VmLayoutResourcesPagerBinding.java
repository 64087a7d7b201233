/*
 * Exposes a SwipeRefreshLayout as the root view through ViewBinding's getRoot and holds no child
 * view references of its own.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class VmLayoutResourcesPagerBinding implements ViewBinding {
    @NonNull
    private SwipeRefreshLayout root;

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return root;
    }
}

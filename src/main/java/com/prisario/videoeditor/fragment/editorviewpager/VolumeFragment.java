/*
 * Declares a fragment on the shared base class whose layout-id hook raises Kotlin's
 * NotImplementedError rather than returning a resource id.
 */
package com.prisario.videoeditor.fragment.editorviewpager;

import com.prisario.videoeditor.base.BaseFragment;

import kotlin.NotImplementedError;

public final class VolumeFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}

/*
 * A BaseFragment subclass whose layout id lookup throws NotImplementedError instead of returning a
 * layout resource.
 */
package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.base.BaseFragment;

import kotlin.NotImplementedError;

public final class SelectMultiMusicFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }
}

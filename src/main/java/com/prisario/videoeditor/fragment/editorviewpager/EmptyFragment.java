/*
 * Supplies a fragment whose whole content is the list-empty layout, handed to the base class
 * through its layout hook.
 */
package com.prisario.videoeditor.fragment.editorviewpager;

import com.prisario.videoeditor.base.BaseFragment;

import photo.music.video.maker.slideshow.R;

public final class EmptyFragment extends BaseFragment {
    private final int layoutRes = R.layout.layout_list_empty;

    @Override
    protected int getLayoutId() {
        return layoutRes;
    }
}

package com.welmerix.common.view.recycler.decoration;

/**
 * Equal spacing around items along the enabled axes, with optional extra space before the first
 * and after the last item (same as the video editor's LinearItemDecoration).
 */
public class LinearItemDecoration extends com.prisario.videoeditor.view.recyclerview.LinearItemDecoration {

    public LinearItemDecoration(int spacing, boolean horizontal, boolean vertical) {
        this(spacing, horizontal, vertical, 0, 0);
    }

    public LinearItemDecoration(int spacing, boolean horizontal, boolean vertical, int firstItemExtra, int lastItemExtra) {
        super(spacing, horizontal, vertical, firstItemExtra, lastItemExtra);
    }
}

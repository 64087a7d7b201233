package com.welmerix.common.view.recycler;

import android.content.Context;

/** LinearLayoutManager that smooth-scrolls items to the list's centre (see the editor's CenterLayoutManager). */
public class CenterLayoutManager extends com.prisario.videoeditor.view.recyclerview.CenterLayoutManager {
    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

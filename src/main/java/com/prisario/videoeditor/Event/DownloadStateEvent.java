package com.prisario.videoeditor.Event;

import androidx.lifecycle.LifecycleOwner;

/** Download-state change of a material type; the state itself travels as an {@link OwnerTag}. */
public final class DownloadStateEvent {
    private DownloadStateEvent() {
    }

    public static OwnerTag get(LifecycleOwner owner, int type) {
        return OwnerTag.create(owner, type);
    }
}

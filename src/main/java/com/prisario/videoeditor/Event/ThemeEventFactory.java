package com.prisario.videoeditor.Event;

import androidx.lifecycle.LifecycleOwner;

/** Builds the download-state event for a theme type, tagged with the screen that posted it. */
public final class ThemeEventFactory {
    private ThemeEventFactory() {
    }

    public static OwnerTag create(LifecycleOwner owner, int themeType) {
        return OwnerTag.create(owner, themeType);
    }
}

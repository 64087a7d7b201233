/*
 * Returns the default music list held by the shared VideoThemeConfig instance, as a raw List.
 */
package com.prisario.videoeditor.utils;

import app.dimen.VideoThemeConfig;

import java.util.List;

public abstract class MediaListProvider {

    public static List getMediaList() {
        return VideoThemeConfig.INSTANCE.getDefaultMusicList();
    }

}

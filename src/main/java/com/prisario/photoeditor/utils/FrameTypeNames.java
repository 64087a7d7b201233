package com.prisario.photoeditor.utils;

import android.content.Context;

import com.prisario.videoeditor.utils.ThemeNames;

/** Label of a frame type tab: the localized name where the app has one, else the type itself. */
public final class FrameTypeNames {

    private FrameTypeNames() {
    }

    public static String getTypeName(Context context, String type) {
        return ThemeNames.getThemeName(context, type);
    }
}

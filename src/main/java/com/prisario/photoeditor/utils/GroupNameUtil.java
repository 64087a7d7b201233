package com.prisario.photoeditor.utils;

import android.content.Context;

import com.prisario.videoeditor.utils.ThemeNames;

/** Display name of a material group: the localized name where the app has one, else the group's own name. */
public final class GroupNameUtil {

    private GroupNameUtil() {
    }

    public static String getDisplayName(Context context, String groupName) {
        return ThemeNames.getThemeName(context, groupName);
    }
}

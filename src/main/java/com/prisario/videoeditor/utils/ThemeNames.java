/*
 * Maps the English display name of a theme to its localized string resource, so theme names coming
 * from data can be shown in the user's language. Lookup is a single string switch. A recognized
 * name returns the text read from the given context's resources, and any other name comes back
 * unchanged. Callers must pass a usable context and a non-null name.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;

import photo.music.video.maker.slideshow.R;

public abstract class ThemeNames {
    public static String getThemeName(Context context, String themeName) {
        // Starts as the input, so an unmatched name is returned as it is rather than null or an
        // empty string.
        String localizedName = themeName;
        // A switch on a String compares with equals, so matching is exact and case-sensitive:
        // "Cartoon" is localized, but "cartoon" or "Cartoon " falls through. A null themeName
        // throws NullPointerException here.
        switch (themeName) {
            case "Geometric Collage":
                // getString resolves against the context's current configuration, so the result
                // follows the locale in effect at call time.
                localizedName = context.getString(R.string.geometric_collage);
                // Every matched case returns right after resolving, so no case runs on into the
                // next one.
                return localizedName;
            case "Cartoon":
                localizedName = context.getString(R.string.cartoon);
                return localizedName;
            case "Marble":
                localizedName = context.getString(R.string.marble);
                return localizedName;
            case "Metallic Feel":
                localizedName = context.getString(R.string.metallic_feel);
                return localizedName;
            case "Memphis":
                localizedName = context.getString(R.string.memphis);
                return localizedName;
            case "Weather":
                localizedName = context.getString(R.string.weather);
                return localizedName;
            case "Love Story":
                localizedName = context.getString(R.string.love_stroy);
                return localizedName;
            case "Shining":
                localizedName = context.getString(R.string.shining);
                return localizedName;
            case "Celebration":
                localizedName = context.getString(R.string.celebration);
                return localizedName;
            case "Christmas Box":
                localizedName = context.getString(R.string.christmas_box);
                return localizedName;
            case "Macaroon":
                localizedName = context.getString(R.string.macaroon);
                return localizedName;
            case "Cute":
                localizedName = context.getString(R.string.cute);
                return localizedName;
            case "Holo":
                localizedName = context.getString(R.string.holo);
                return localizedName;
            case "Tags":
                localizedName = context.getString(R.string.tags);
                return localizedName;
            case "Emoji":
                localizedName = context.getString(R.string.emoji);
                return localizedName;
            case "Paper":
                localizedName = context.getString(R.string.paper);
                return localizedName;
            case "Color Cartoon":
                localizedName = context.getString(R.string.color_cartoon);
                return localizedName;
            case "Graphics":
                localizedName = context.getString(R.string.graphics);
                return localizedName;
            case "Texture":
                localizedName = context.getString(R.string.texture);
                return localizedName;
            case "Festival":
                localizedName = context.getString(R.string.festival);
                return localizedName;
            case "Retro Dots":
                localizedName = context.getString(R.string.retro_dots);
                return localizedName;
            case "Thanksgiving Day":
                localizedName = context.getString(R.string.thanksgiving_day);
                return localizedName;
            case "Painting":
                localizedName = context.getString(R.string.painting);
                return localizedName;
            case "Birthday":
                localizedName = context.getString(R.string.birthday);
                return localizedName;
            case "Cloth Pattern":
                localizedName = context.getString(R.string.cloth_pattern);
                return localizedName;
            case "Winter Holiday":
                localizedName = context.getString(R.string.winter_holiday);
                return localizedName;
        }
        // Reached only when no case matched, with localizedName still equal to themeName.
        return localizedName;
    }
}

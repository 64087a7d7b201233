package app.ids;

import photo.music.video.maker.slideshow.R;

/** Drawables of the gift (app wall) screens. */
public abstract class DrawableIds {

    public static final int badgePrimary = R.drawable.badgePrimary;
    public static final int badgeSecondary = R.drawable.badgeSecondary;
    public static final int dialogBackground = R.drawable.dialog_background;
}

package app.ids;

import photo.music.video.maker.slideshow.R;

/** Layouts of the gift (app wall) screens. */
public abstract class LayoutIds {

    public static final int giftItem = R.layout.giftItem;
}

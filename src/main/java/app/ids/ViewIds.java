package app.ids;

import photo.music.video.maker.slideshow.R;

/** View ids of the gift list item. */
public abstract class ViewIds {

    public static final int giftIcon = R.id.giftIcon;
    public static final int giftTitle = R.id.giftTitle;
    public static final int giftBadge = R.id.giftBadge;
}

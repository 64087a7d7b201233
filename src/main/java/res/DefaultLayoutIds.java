package res;

import photo.music.video.maker.slideshow.R;

/** Default label text of NavigationItem. */
public abstract class DefaultLayoutIds {

    public static final int DEFAULT_ITEM_TEXT = R.string.navigationItemText;
}

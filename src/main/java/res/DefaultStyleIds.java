package res;

import photo.music.video.maker.slideshow.R;

/** Default layout of NavigationItem. */
public abstract class DefaultStyleIds {

    public static final int DEFAULT_ITEM_LAYOUT = R.layout.navigationItem;
}

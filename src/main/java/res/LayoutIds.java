package res;

import photo.music.video.maker.slideshow.R;

/** Layout of a shop font item. */
public abstract class LayoutIds {

    public static final int shopTextItem = R.layout.shopTextItem;
}

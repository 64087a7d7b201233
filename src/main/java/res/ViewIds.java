package res;

import photo.music.video.maker.slideshow.R;

/** View ids inside the NavigationItem layout. */
public abstract class ViewIds {

    public static final int ICON_VIEW = R.id.navigationItemIcon;
    public static final int LABEL_VIEW = R.id.navigationItemLabel;
}

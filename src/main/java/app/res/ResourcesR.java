package app.res;

import photo.music.video.maker.slideshow.R;

/** View ids of the collage screen. */
public abstract class ResourcesR {

    public static final int swapTip = R.id.swapTip;
    public static final int collageContainer = R.id.collageContainer;
}

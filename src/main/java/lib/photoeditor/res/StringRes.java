package lib.photoeditor.res;

import photo.music.video.maker.slideshow.R;

/** Strings of the photo editor's shop. */
public abstract class StringRes {

    public static final int p_grids = R.string.p_grids;
}

package lib.photoeditor.res;

import photo.music.video.maker.slideshow.R;

/** Drawables of the photo editor's preview pager. */
public abstract class DrawableIds {

    public static final int vector_ok = R.drawable.vector_ok;
    public static final int vector_add = R.drawable.vector_add;
}

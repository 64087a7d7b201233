package app.editor.res;

import photo.music.video.maker.slideshow.R;

/** Colors of the photo editor. */
public abstract class ColorRes {

    public static final int colorPrimary = R.color.colorPrimary;
}

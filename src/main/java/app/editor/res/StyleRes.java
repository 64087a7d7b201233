package app.editor.res;

import photo.music.video.maker.slideshow.R;

/** Styles of the photo editor. */
public abstract class StyleRes {

    public static final int Animation_Scale = R.style.Animation_Scale;
}

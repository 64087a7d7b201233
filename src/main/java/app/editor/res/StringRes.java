package app.editor.res;

import photo.music.video.maker.slideshow.R;

/** Strings of the photo editor's crop-size dialog (shared with the video editor's). */
public abstract class StringRes {

    public static final int p_crop_set_width_failed = R.string.crop_set_width_failed;
    public static final int p_crop_set_height_failed = R.string.crop_set_height_failed;
}

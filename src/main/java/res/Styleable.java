package res;

import photo.music.video.maker.slideshow.R;

/**
 * Attribute sets read by position.
 */
public abstract class Styleable {

    /** 0 normal color, 1 initial text, 2 text color, 3 done text, 5 selected color, 6 selected text color, 8 corner radius. */
    public static final int[] MusicDownloadButton = {
            R.attr.mdbNormalColor, R.attr.mdbInitialText, R.attr.mdbTextColor, R.attr.mdbDoneText,
            R.attr.mdbReserved4, R.attr.mdbSelectedColor, R.attr.mdbTextSelectedColor, R.attr.mdbReserved7,
            R.attr.mdbCornerRadius};
}

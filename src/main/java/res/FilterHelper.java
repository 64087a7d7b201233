package res;

import photo.music.video.maker.slideshow.R;

/**
 * Attribute set of CursorSeekBar: 0 highlight the center line and text.
 */
public abstract class FilterHelper {

    public static final int[] cursorSeekBarAttrs = {R.attr.cursorHighlightEnabled};
}

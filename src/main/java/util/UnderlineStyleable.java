/*
 * Holds the attribute array used to read the underline's styled values, with constants indexing
 * into it.
 */
package util;

import photo.music.video.maker.slideshow.R;

/**
 * Attribute set of CustomEditText's underline, with each attribute's index.
 */
public abstract class UnderlineStyleable {

    /**
     * Order matters: each index constant below names its position here.
     */
    public static final int[] ATTRS = {
            R.attr.underlineHeight, R.attr.underlineColor, R.attr.underlineAutoColor, R.attr.underlineAdjustPadding};
    public static final int HEIGHT = 0;
    public static final int COLOR = 1;
    public static final int AUTO_COLOR = 2;
    public static final int ADJUST_PADDING = 3;
}

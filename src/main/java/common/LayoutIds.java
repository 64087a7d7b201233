/*
 * Holds the generated resource id of the simpleWebView layout as a constant.
 */
package common;

import photo.music.video.maker.slideshow.R;

/** Layout of SimpleWebView. */
public abstract class LayoutIds {

    public static final int simpleWebView = R.layout.simpleWebView;
}

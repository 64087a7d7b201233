/*
 * Exposes one string resource id from the generated R class as a constant.
 */
package common;

import photo.music.video.maker.slideshow.R;

/** Messages of SimpleWebView. */
public abstract class StringIds {

    public static final int loadFailed = R.string.loadFailed;
}

/*
 * Holds two drawable resource ids as constants; the class is abstract, so it is never instantiated
 * directly.
 */
package res;

import photo.music.video.maker.slideshow.R;

/** Default drawables of NavigationItem / NavigationLayout. */
public abstract class DefaultResIds {

    public static final int DEFAULT_ITEM_ICON = R.drawable.navigationItemIcon;
    public static final int DEFAULT_ITEM_BACKGROUND = R.drawable.navigationItemBackground;
}

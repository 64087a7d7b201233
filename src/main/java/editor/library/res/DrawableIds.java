/*
 * Copies two drawable ids from the app's R class so the sticker group lists can use them from this
 * package.
 */
package editor.library.res;

import photo.music.video.maker.slideshow.R;

/** Drawables of the sticker group lists. */
public abstract class DrawableIds {

    public static final int vector_pick_image_from_gallery = R.drawable.vector_pick_image_from_gallery;
    public static final int sticker_default_group = R.drawable.sticker_default_group;
}

package editor.library.res;

import photo.music.video.maker.slideshow.R;

/** Layouts of the sticker group lists. */
public abstract class LayoutRes {

    public static final int item_sticker_group = R.layout.item_sticker_group;
}

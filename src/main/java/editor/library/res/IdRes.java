package editor.library.res;

import photo.music.video.maker.slideshow.R;

/** View ids of the sticker group list items. */
public abstract class IdRes {

    public static final int root_view = R.id.root_view;
    public static final int sticker_group_icon = R.id.sticker_group_icon;
}

/*
 * Re-exports three R.layout values from the app module under their own names, for lib.photoeditor
 * code to inflate.
 */
package lib.photoeditor.res;

import photo.music.video.maker.slideshow.R;

/** Layouts of the photo editor's shop pagers. */
public abstract class LayoutRes {

    public static final int item_rv_type = R.layout.item_rv_type;
    public static final int layout_shop_layout_pager = R.layout.layout_shop_layout_pager;
    public static final int layout_shop_frame_pager = R.layout.layout_shop_frame_pager;
}

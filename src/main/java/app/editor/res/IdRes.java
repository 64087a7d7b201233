/*
 * Re-exports the app's generated view ids under this package as int constants, each equal to the
 * R.id field of the same name.
 */
package app.editor.res;

import photo.music.video.maker.slideshow.R;

/** View ids of the photo editor's color and crop-size views. */
public abstract class IdRes {

    /**
     * A view id renamed in the layouts must be renamed here as well, or this class no longer
     * compiles.
     */
    public static final int et_width = R.id.et_width;
    public static final int et_height = R.id.et_height;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_ok = R.id.tv_ok;
    public static final int iv_select = R.id.iv_select;
    public static final int iv_null = R.id.iv_null;
    public static final int frame_null = R.id.frame_null;
    public static final int iv_color_picker = R.id.iv_color_picker;
    public static final int frame_picker = R.id.frame_picker;
    public static final int color_item = R.id.color_item;
}

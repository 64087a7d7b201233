package app.editor.res;

import photo.music.video.maker.slideshow.R;

/** Layouts of the photo editor's color lists and crop-size dialog. */
public abstract class LayoutRes {

    public static final int item_color_null = R.layout.item_color_null;
    public static final int item_color = R.layout.item_color;
    public static final int item_color_picker = R.layout.item_color_picker;
    public static final int item_draw_color = R.layout.item_draw_color;
    public static final int dialog_crop_size = R.layout.dialog_crop_size;
}

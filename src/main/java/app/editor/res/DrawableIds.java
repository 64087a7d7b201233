package app.editor.res;

import photo.music.video.maker.slideshow.R;

/** Drawables of the photo editor's color lists and dialogs. */
public abstract class DrawableIds {

    public static final int vector_p_check = R.drawable.vector_p_check;
    public static final int shape_color_item_background = R.drawable.shape_color_item_background;
    public static final int dialog_background = R.drawable.dialog_background;
}

package res;

import photo.music.video.maker.slideshow.R;

/** Theme of the photo editor's bottom sheets. */
public abstract class StyleIds {

    public static final int bottomSheetTheme = R.style.BottomSheetTheme;
}

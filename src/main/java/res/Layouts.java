package res;

import photo.music.video.maker.slideshow.R;

/** Layout of the bottom-sheet dialogs (BBottomSheetDialog). */
public abstract class Layouts {

    public static final int bottomSheetDialog = R.layout.bottomSheetDialog;
}

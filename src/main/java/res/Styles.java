package res;

import photo.music.video.maker.slideshow.R;

/** Styles of BDialog: window animations and the dialog theme. */
public abstract class Styles {

    public static final int dialogTheme = R.style.DialogTheme;
    public static final int dialogAnimation = R.style.DialogAnimation;
    public static final int bottomSheetAnimation = R.style.Animation_Design_BottomSheetDialog;
}

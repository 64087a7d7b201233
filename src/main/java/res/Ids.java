package res;

import photo.music.video.maker.slideshow.R;

/** View ids of the bottom-sheet dialog layout (res.Layouts.bottomSheetDialog). */
public abstract class Ids {

    public static final int coordinator = R.id.coordinator;
    public static final int bottomSheet = R.id.design_bottom_sheet;
    public static final int touchOutside = R.id.touch_outside;
}

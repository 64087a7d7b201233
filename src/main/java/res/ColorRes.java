package res;

import photo.music.video.maker.slideshow.R;

/** Default color of the com.welmerix common views. */
public abstract class ColorRes {

    public static final int DEFAULT_COLOR = R.color.navigationDefaultColor;
}

package app.res;

import photo.music.video.maker.slideshow.R;

/** Colors of the photo editor and its bubble panel. */
public abstract class ColorIds {

    public static final int themeColor = R.color.colorPrimary;
    public static final int bubbleColor1 = R.color.bubbleColor1;
    public static final int bubbleColor2 = R.color.bubbleColor2;
    public static final int bubbleColor3 = R.color.bubbleColor3;
    public static final int bubbleColor4 = R.color.bubbleColor4;
}

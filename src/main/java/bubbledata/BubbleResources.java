/*
 * Holds two parallel tables of 15 bubble resources each. The same index picks a bubble's
 * background in bubbleIds (mipmap) and its icon in bubbleIcons (drawable), and both tables list
 * backgrounds 0 to 14 in order. The class is abstract and has only static fields, so it is never
 * created.
 */
package bubbledata;

import photo.music.video.maker.slideshow.R;

/**
 * The text-sticker bubbles: bubbleIds are the bubble backgrounds a sticker is given (as
 * StickerResources.getStickerBackgroundIds), bubbleIcons their icons in the bubble panel, index
 * for index.
 */
public abstract class BubbleResources {

    /**
     * Being public static final fixes only the reference; any code can still overwrite an entry.
     */
    public static final int[] bubbleIds = {
            R.mipmap.sticker_background0,
            R.mipmap.sticker_background1,
            R.mipmap.sticker_background2,
            R.mipmap.sticker_background3,
            R.mipmap.sticker_background4,
            R.mipmap.sticker_background5,
            R.mipmap.sticker_background6,
            R.mipmap.sticker_background7,
            R.mipmap.sticker_background8,
            R.mipmap.sticker_background9,
            R.mipmap.sticker_background10,
            R.mipmap.sticker_background11,
            R.mipmap.sticker_background12,
            R.mipmap.sticker_background13,
            R.mipmap.sticker_background14};

    /**
     * Must keep the same length and order as bubbleIds. A new bubble goes into both tables at the
     * same position, or an icon would pick the wrong background.
     */
    public static final int[] bubbleIcons = {
            R.drawable.sticker_background0,
            R.drawable.sticker_background1,
            R.drawable.sticker_background2,
            R.drawable.sticker_background3,
            R.drawable.sticker_background4,
            R.drawable.sticker_background5,
            R.drawable.sticker_background6,
            R.drawable.sticker_background7,
            R.drawable.sticker_background8,
            R.drawable.sticker_background9,
            R.drawable.sticker_background10,
            R.drawable.sticker_background11,
            R.drawable.sticker_background12,
            R.drawable.sticker_background13,
            R.drawable.sticker_background14};
}

package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;
import android.graphics.Color;

/** A photo clip of a project. */
public class PhotoMediaItem extends MediaItem {
    private static final long serialVersionUID = 1L;

    /** Side of the placeholder shown for a photo that cannot be read. */
    private static final int DEFAULT_SIZE = 720;
    private static final int DEFAULT_COLOR = Color.rgb(0x33, 0x33, 0x33);

    private static Bitmap defaultBitmap;

    /** The picker entry the photo was made from (a MediaEntity). */
    private transient Object extra;

    public PhotoMediaItem() {
        super(MediaType.PHOTO);
    }

    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }

    @Override
    public PhotoMediaItem clone() {
        return (PhotoMediaItem) super.clone();
    }

    /** A new plain dark square, the stand-in image for a photo whose file is missing. */
    public static Bitmap createDefaultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_SIZE, DEFAULT_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(DEFAULT_COLOR);
        return bitmap;
    }

    /** The shared placeholder, made again when it was never made or has been recycled. */
    public static synchronized Bitmap getDefaultBitmap() {
        if (checkDefaultBitmapNotAvailable()) {
            defaultBitmap = createDefaultBitmap();
        }
        return defaultBitmap;
    }

    public static synchronized boolean checkDefaultBitmapNotAvailable() {
        return defaultBitmap == null || defaultBitmap.isRecycled();
    }
}

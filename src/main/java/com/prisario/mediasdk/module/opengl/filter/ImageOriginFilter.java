package com.prisario.mediasdk.module.opengl.filter;

import android.graphics.Bitmap;

/**
 * Draws one picture at its original proportions: whenever the view size changes, the picture is
 * fitted inside the view, centred, without stretching. A theme may place it otherwise (for example
 * adjustScaling from its size-changed listener, which runs after this fit).
 */
public class ImageOriginFilter extends GlFilter {

    /** Takes the picture and fits it into a view of viewWidth x viewHeight. */
    public void init(Bitmap bitmap, int viewWidth, int viewHeight) {
        BackgroundFilter.init(this, bitmap, viewWidth, viewHeight);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        fitToView(width, height);
        super.onSizeChanged(width, height);
    }

    private void fitToView(int viewWidth, int viewHeight) {
        if (viewWidth <= 0 || viewHeight <= 0 || getBitmap() == null) {
            return;
        }
        float pictureAspect = getBitmap().getWidth() / (float) Math.max(1, getBitmap().getHeight());
        float viewAspect = viewWidth / (float) viewHeight;
        // Half-extents in -1..1 units: the longer side relative to the view touches its edges.
        float halfW = 1f;
        float halfH = 1f;
        if (pictureAspect > viewAspect) {
            halfH = viewAspect / pictureAspect;
        } else {
            halfW = pictureAspect / viewAspect;
        }
        setVertex(new float[]{-halfW, -halfH, halfW, -halfH, -halfW, halfH, halfW, halfH});
    }
}

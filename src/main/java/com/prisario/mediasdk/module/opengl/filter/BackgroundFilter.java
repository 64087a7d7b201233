package com.prisario.mediasdk.module.opengl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

/**
 * Draws a bitmap (a theme background, border or decoration) on a quad. By default the quad fills
 * the view; adjustScaling places it at a side or corner at a fraction of the view's width. The
 * bitmap set with setBackgroundTexture is uploaded on the GL thread at the next draw.
 */
public class BackgroundFilter extends GlEffect {

    private Bitmap bitmap;
    private boolean textureDirty;
    private float[] cube = CUBE.clone();

    /** Sets the bitmap drawn; it becomes the texture at the next draw. */
    public void setBackgroundTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.textureDirty = true;
    }

    /** Sets the bitmap and uploads it now; needs the GL thread. */
    public void initTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
        uploadTexture();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void uploadTexture() {
        textureDirty = false;
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        textureId = GlUtils.loadTexture(bitmap);
    }

    @Override
    public void draw() {
        if (textureDirty) {
            uploadTexture();
        }
        if (textureId == -1) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        super.draw();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void setVertex(float[] vertices) {
        super.setVertex(vertices);
        this.cube = vertices;
    }

    /** The corner positions the bitmap is drawn at. */
    public float[] getCube() {
        return cube;
    }

    /** Draws the bitmap at the given corner positions. */
    public void adjustScalingByCube(float[] positions) {
        if (positions != null) {
            setVertex(positions);
        }
    }

    /** Sets the bitmap and the view size. */
    public static void init(BackgroundFilter filter, Bitmap bitmap, int viewWidth, int viewHeight) {
        filter.setBackgroundTexture(bitmap);
        filter.onSizeChanged(viewWidth, viewHeight);
    }

    /**
     * Places the filter's bitmap (imageWidth x imageHeight) in a view of viewWidth x viewHeight:
     * its width becomes 1/scale of the view's, its height follows its aspect, and it lies against
     * the side or corner orientation names, pushed out past that side by offset (in -1..1 units).
     * Returns the corner positions and draws the filter there.
     */
    public static float[] adjustScaling(BackgroundFilter filter, int viewWidth, int viewHeight, int imageWidth,
                                        int imageHeight, AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        float[] positions = adjustScalingWithoutSettingCube(filter, viewWidth, viewHeight, imageWidth, imageHeight,
                orientation, offset, scale);
        if (positions != null && filter != null) {
            filter.setVertex(positions);
        }
        return positions;
    }

    /** As adjustScaling, but only returns the positions. Null for an empty view or image. */
    public static float[] adjustScalingWithoutSettingCube(BackgroundFilter filter, int viewWidth, int viewHeight,
                                                          int imageWidth, int imageHeight,
                                                          AnimateInfo.ORIENTATION orientation, float offset, float scale) {
        if (viewWidth <= 0 || viewHeight <= 0 || imageWidth <= 0 || imageHeight <= 0 || scale <= 0) {
            return null;
        }
        float w = 2f / scale;
        float h = w * viewWidth * imageHeight / (float) (imageWidth * viewHeight);
        float left = -w / 2f;
        float bottom = -h / 2f;
        switch (orientation) {
            case LEFT:
                left = -1f - offset;
                break;
            case RIGHT:
                left = 1f - w + offset;
                break;
            case TOP:
                bottom = 1f - h + offset;
                break;
            case BOTTOM:
                bottom = -1f - offset;
                break;
            case LEFT_TOP:
                left = -1f - offset;
                bottom = 1f - h + offset;
                break;
            case RIGHT_TOP:
                left = 1f - w + offset;
                bottom = 1f - h + offset;
                break;
            case LEFT_BOTTOM:
                left = -1f - offset;
                bottom = -1f - offset;
                break;
            case RIGHT_BOTTOM:
                left = 1f - w + offset;
                bottom = -1f - offset;
                break;
            default:
                break;
        }
        float right = left + w;
        float top = bottom + h;
        return new float[]{left, bottom, right, bottom, left, top, right, top};
    }

    /** The positions moved by dx across and dy up (x, y pairs); the array is changed and returned. */
    public static float[] transitionRatioPosArray(float[] positions, float dx, float dy) {
        if (positions == null) {
            return null;
        }
        for (int i = 0; i + 1 < positions.length; i += 2) {
            positions[i] += dx;
            positions[i + 1] += dy;
        }
        return positions;
    }

    /**
     * True when a picture of mediaWidth x mediaHeight, turned by bitmapAngle + matrixAngle degrees
     * and fitted inside a preview of previewWidth x previewHeight, fills the preview's height.
     */
    public static boolean isHeightFillsViewportForAlign(int mediaWidth, int mediaHeight, int previewWidth,
                                                        int previewHeight, int bitmapAngle, int matrixAngle) {
        int w = mediaWidth;
        int h = mediaHeight;
        if (((bitmapAngle + matrixAngle) / 90) % 2 != 0) {
            w = mediaHeight;
            h = mediaWidth;
        }
        return (long) w * previewHeight <= (long) previewWidth * h;
    }
}

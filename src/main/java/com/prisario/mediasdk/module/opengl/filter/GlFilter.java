package com.prisario.mediasdk.module.opengl.filter;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a picture that may be animated (the frames of a GIF or sticker, one bitmap for a still) on
 * a quad placed in the view. Two ways of placing it, each under the names themes use:
 * against a side or corner (width, height, orientation, offset, scale: the picture takes 1/scale
 * of the view's width and is pushed past that side by offset), or around a centre (width, height,
 * x, y, scale). The frames advance every frameDuration ms while drawn.
 */
public class GlFilter extends BackgroundFilter {

    private final List<Bitmap> frames = new ArrayList<>();
    private int frameDuration = 40;
    private int currentFrame = -1;
    private long firstDrawTime = -1;
    private float[] vertex;
    private boolean creating;

    /** Builds the program; it may be called in place of create(). */
    @Override
    public void onCreate() {
        if (mProgram == 0 && !creating) {
            creating = true;
            try {
                create();
            } finally {
                creating = false;
            }
        }
    }

    // ---- pictures ---------------------------------------------------------------------------

    /** The frames to show in turn; a single bitmap for a still. */
    public void setFrames(List<?> frames) {
        this.frames.clear();
        if (frames != null) {
            for (Object frame : frames) {
                if (frame instanceof Bitmap) {
                    this.frames.add((Bitmap) frame);
                }
            }
        }
        currentFrame = -1;
        if (!this.frames.isEmpty()) {
            setBackgroundTexture(this.frames.get(0));
        }
    }

    public void setBitmaps(List<?> frames) {
        setFrames(frames);
    }

    public void setBitmaps(Bitmap bitmap) {
        List<Bitmap> one = new ArrayList<>();
        one.add(bitmap);
        setFrames(one);
    }

    public void setDynamicBitmaps(List<?> frames) {
        setFrames(frames);
    }

    public void setMipmaps(List<?> frames) {
        setFrames(frames);
    }

    public void setDynamicMipmaps(List<?> frames) {
        setFrames(frames);
    }

    public void setFrameBitmaps(List<?> frames) {
        setFrames(frames);
    }

    public void setGifs(List<?> frames) {
        setFrames(frames);
    }

    public List<Bitmap> getBitmaps() {
        return frames;
    }

    public List<Bitmap> getTextureList() {
        return frames;
    }

    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    /** Shows the frame of play position {@code time} (ms) from now on. */
    public void setProgress(int time) {
        firstDrawTime = System.currentTimeMillis() - time;
        currentFrame = -1;
    }

    /** Shows the first frame again on the next draw. */
    public void reset() {
        firstDrawTime = -1;
        currentFrame = -1;
    }

    @Override
    public void draw() {
        if (frames.size() > 1) {
            long now = System.currentTimeMillis();
            if (firstDrawTime < 0) {
                firstDrawTime = now;
            }
            int frame = (int) ((now - firstDrawTime) / Math.max(1, frameDuration) % frames.size());
            if (frame != currentFrame) {
                currentFrame = frame;
                setBackgroundTexture(frames.get(frame));
            }
        }
        super.draw();
    }

    private int pictureWidth() {
        Bitmap bitmap = getBitmap();
        return bitmap != null ? bitmap.getWidth() : width;
    }

    private int pictureHeight() {
        Bitmap bitmap = getBitmap();
        return bitmap != null ? bitmap.getHeight() : height;
    }

    @Override
    public void setVertex(float[] vertices) {
        super.setVertex(vertices);
        this.vertex = vertices;
    }

    public float[] getVertex() {
        return vertex;
    }

    // ---- against a side or corner -----------------------------------------------------------

    /** Corner positions of the picture against the side or corner; nothing is changed. */
    public float[] computePosition(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                   float offset, float scale) {
        return adjustScalingWithoutSettingCube(this, viewWidth, viewHeight, pictureWidth(), pictureHeight(),
                orientation, offset, scale);
    }

    public float[] computeVertices(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                   float offset, float scale) {
        return computePosition(viewWidth, viewHeight, orientation, offset, scale);
    }

    /** Places the picture against the side or corner and returns its corner positions. */
    public float[] layout(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation, float offset,
                          float scale) {
        float[] positions = computePosition(viewWidth, viewHeight, orientation, offset, scale);
        if (positions != null) {
            setVertex(positions);
        }
        return positions;
    }

    public float[] setLayout(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation, float offset,
                             float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] applyOrientation(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation, float offset,
                                    float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] adjustLayout(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation, float offset,
                                float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    /** As {@link #computePosition}: the corners against the side or corner, nothing changed. */
    public float[] computeScalingCube(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                      float offset, float scale) {
        return computePosition(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] setOrientationAnimation(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                           float offset, float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] setPlacement(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation, float offset,
                                float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] applyStep(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation, float offset,
                             float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] setCornerLayout(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                   float offset, float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] adjust(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation, float offset,
                          float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] scaleFromEdge(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                 float offset, float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] adjustOrientation(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                     float offset, float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] setEdgePosition(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                   float offset, float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] animate(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation, float offset,
                           float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    public float[] setMoveAnimation(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation,
                                    float offset, float scale) {
        return layout(viewWidth, viewHeight, orientation, offset, scale);
    }

    /** Against the side or corner at full width. */
    public float[] setOrientation(int viewWidth, int viewHeight, AnimateInfo.ORIENTATION orientation) {
        return layout(viewWidth, viewHeight, orientation, 0f, 1f);
    }

    // ---- around a centre --------------------------------------------------------------------

    /**
     * Corner positions of the picture centred at (x, y) (in -1..1), 1/scaleX of the view wide and
     * 1/scaleY of its own aspect-kept height high; nothing is changed.
     */
    public float[] computeVertex(int viewWidth, int viewHeight, float x, float y, float scaleX, float scaleY) {
        if (viewWidth <= 0 || viewHeight <= 0 || scaleX <= 0 || scaleY <= 0) {
            return null;
        }
        int pw = Math.max(1, pictureWidth());
        int ph = Math.max(1, pictureHeight());
        float w = 2f / scaleX;
        float h = 2f / scaleY * viewWidth * ph / (float) (pw * viewHeight);
        float left = x - w / 2f;
        float bottom = y - h / 2f;
        return new float[]{left, bottom, left + w, bottom, left, bottom + h, left + w, bottom + h};
    }

    public float[] computeVertex(int viewWidth, int viewHeight, float x, float y, float scale) {
        return computeVertex(viewWidth, viewHeight, x, y, scale, scale);
    }

    /** Places the picture centred at (x, y) and returns its corner positions. */
    public float[] adjustScaling(int viewWidth, int viewHeight, float x, float y, float scaleX, float scaleY) {
        float[] positions = computeVertex(viewWidth, viewHeight, x, y, scaleX, scaleY);
        if (positions != null) {
            setVertex(positions);
        }
        return positions;
    }

    public float[] setAnimation(int viewWidth, int viewHeight, float x, float y, float scale) {
        return adjustScaling(viewWidth, viewHeight, x, y, scale, scale);
    }

    public float[] animate(int viewWidth, int viewHeight, float x, float y, float scale) {
        return adjustScaling(viewWidth, viewHeight, x, y, scale, scale);
    }

    public float[] adjustBlur(int viewWidth, int viewHeight, float x, float y, float scale) {
        return adjustScaling(viewWidth, viewHeight, x, y, scale, scale);
    }

    public float[] setParams(int viewWidth, int viewHeight, float x, float y, float scale) {
        return adjustScaling(viewWidth, viewHeight, x, y, scale, scale);
    }

    public float[] setLayout(int viewWidth, int viewHeight, float x, float y, float scale) {
        return adjustScaling(viewWidth, viewHeight, x, y, scale, scale);
    }
}

package com.prisario.mediasdk.module.opengl.theme.action;

import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveInterpolator;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One timed animation of a layer: from the settings of a {@link MoveActionBuilder} it computes,
 * one frame per call, the model matrix (position, scale, rotation) and the alpha of the layer.
 * Frames are counted at {@link #FRAME_RATE}; after the last frame the final state is kept.
 */
public class Action {

    /** Frames per second the animations are counted in. */
    public static final int FRAME_RATE = 30;
    /** Distance from the camera at which the 2x2 quad fills a 45 degree view: 1 / tan(22.5). */
    public static final float DEFAULT_Z = -2.4142137f;

    protected int duration;
    protected int totalFrames;
    /** Index of the next frame to compute. */
    protected int frameIndex;
    /** Frame being computed, set by {@link #prepareFrame()}. */
    protected int frame;
    /** Number of progress samples an interpolator produces for this action. */
    protected int sampleCount;
    protected MoveInterpolator interpolator;
    protected MoveInterpolator rotateInterpolator;
    protected MoveInterpolator scaleInterpolator;
    protected final List<Action> subActions = new ArrayList<>();

    protected int delayFrames;
    protected float fromX, fromY, toX, toY;
    protected float offsetX, offsetY;
    protected float z = DEFAULT_Z;
    protected boolean zSet;
    protected float toZ;
    protected boolean zAnimated;
    /** Progress moves in this many even jumps; 0 for smooth. */
    protected int steps;
    /** Playback speed: 0.5 plays the action at half speed (it takes twice its frames to finish). */
    protected float speed = 1f;
    protected float fromScaleX = 1f, fromScaleY = 1f, toScaleX = 1f, toScaleY = 1f;
    protected float scaleCenterX, scaleCenterY;
    protected AnimateInfo.ROTATION rotation = AnimateInfo.ROTATION.NONE;
    protected float fromAngle, toAngle;
    protected float pivotX, pivotY;
    protected boolean alphaEnabled;
    protected float fromAlpha = 1f, toAlpha = 1f;
    protected float alpha = 1f;
    protected boolean smooth;
    protected boolean reverse;
    protected boolean loop;
    /**
     * Keep the end state once the action is over; when false the layer returns to rest (no
     * transform, no alpha), as Android animations do. Actions made without a builder keep it.
     */
    protected boolean fillAfter = true;
    protected float startProgress = 0f, endProgress = 1f;
    protected boolean noZAxis;
    protected boolean widget;
    protected float range, fromRange, toRange;
    protected float angle, fromBlurAngle, toBlurAngle;
    protected int viewWidth, viewHeight;
    protected float progress;
    protected long currentTime;

    protected float[] matrix = new float[16];

    public Action() {
        Matrix.setIdentityM(matrix, 0);
    }

    public Action(int duration) {
        this();
        setDuration(duration);
    }

    public Action(MoveActionBuilder builder) {
        this();
        builder.applyTo(this);
        setDuration(builder.getDuration());
    }

    /** Takes the settings of a builder; see {@link MoveActionBuilder#applyTo(Action)}. */
    public void configure(int delay, float offsetX, float offsetY,
                          float fromScaleX, float fromScaleY, float toScaleX, float toScaleY,
                          AnimateInfo.ROTATION rotation, float fromAngle, float toAngle, float pivotX, float pivotY,
                          boolean alphaEnabled, float fromAlpha, float toAlpha, boolean smooth, boolean reverse,
                          boolean loop, float startProgress, float endProgress, boolean noZAxis, boolean widget,
                          float fromRange, float toRange, float fromBlurAngle, float toBlurAngle,
                          MoveInterpolator interpolator, MoveInterpolator rotateInterpolator,
                          MoveInterpolator scaleInterpolator) {
        this.delayFrames = delay * FRAME_RATE / 1000;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.fromScaleX = fromScaleX;
        this.fromScaleY = fromScaleY;
        this.toScaleX = toScaleX;
        this.toScaleY = toScaleY;
        this.rotation = rotation == null ? AnimateInfo.ROTATION.NONE : rotation;
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.alphaEnabled = alphaEnabled;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        this.alpha = alphaEnabled ? fromAlpha : 1f;
        this.smooth = smooth;
        this.reverse = reverse;
        this.loop = loop;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.noZAxis = noZAxis;
        this.widget = widget;
        this.fromRange = fromRange;
        this.toRange = toRange;
        this.fromBlurAngle = fromBlurAngle;
        this.toBlurAngle = toBlurAngle;
        this.interpolator = interpolator;
        this.rotateInterpolator = rotateInterpolator;
        this.scaleInterpolator = scaleInterpolator;
    }

    /** Sets the length in milliseconds and the frame count derived from it. */
    public void setDuration(int duration) {
        this.duration = duration;
        this.totalFrames = Math.max(1, (int) Math.ceil(duration * FRAME_RATE / 1000f));
        this.sampleCount = totalFrames;
    }

    public int getDuration() {
        return duration;
    }

    public int getTotal() {
        return totalFrames;
    }

    public int getElapsed() {
        return frameIndex;
    }

    public int getCurrent() {
        return frame;
    }

    /** Time in ms of the last computed frame. */
    public long getCurrentTime() {
        return currentTime;
    }

    /** Progress 0..1 of the last computed frame, after easing. */
    public float getValue() {
        return progress;
    }

    /** Computes the next frame and returns its model matrix. */
    public float[] getMatrix() {
        return update();
    }

    public boolean hasAlpha() {
        return alphaEnabled;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getRange() {
        return range;
    }

    public float getAngle() {
        return angle;
    }

    public float blurRange() {
        return range;
    }

    public float blurAngle() {
        return angle;
    }

    /** Sets {@link #frame} for the frame about to be computed. */
    protected void prepareFrame() {
        frame = frameIndex;
        currentTime = frameIndex * 1000L / FRAME_RATE;
    }

    /** Starts over from the first frame. */
    public void reset() {
        frameIndex = 0;
        frame = 0;
        for (Action sub : subActions) sub.reset();
    }

    /** Linear progress of the current frame, after the delay, within the start/end range. */
    protected float linearProgress() {
        // The last frame of the action (totalFrames - 1) is at progress 1.
        int active = totalFrames - 1 - delayFrames;
        float t;
        if (frame < delayFrames) {
            t = 0f;
        } else if (active <= 0) {
            t = 1f;
        } else if (loop) {
            t = (((frame - delayFrames) * speed) % active) / (float) active;
        } else {
            t = Math.min(1f, (frame - delayFrames) * speed / (float) active);
        }
        if (steps > 0) t = Math.min(1f, (float) Math.floor(t * steps) / (steps - 1 > 0 ? steps - 1 : 1));
        if (reverse) t = 1f - t;
        return startProgress + (endProgress - startProgress) * t;
    }

    protected float ease(float t, MoveInterpolator curve) {
        if (curve != null) return curve.getValue(t);
        if (interpolator != null) return interpolator.getValue(t);
        if (smooth) return (float) (1 - Math.cos(Math.PI * t)) / 2f;
        return t;
    }

    /**
     * Computes the matrix and alpha of the current frame and moves on to the next frame.
     * Order: translate to the position, turn about the pivot, scale about the scale centre.
     */
    public float[] update() {
        prepareFrame();
        float t = linearProgress();
        float p = ease(t, null);
        progress = p;
        float x = fromX + (toX - fromX) * p + offsetX;
        float y = fromY + (toY - fromY) * p + offsetY;
        Matrix.setIdentityM(matrix, 0);
        float depth = zAnimated ? z + (toZ - z) * p : z;
        Matrix.translateM(matrix, 0, x, y, noZAxis ? 0f : depth);
        if (rotation != AnimateInfo.ROTATION.NONE) {
            float r = ease(t, rotateInterpolator);
            float a = (fromAngle + (toAngle - fromAngle) * r) * rotation.sign;
            Matrix.translateM(matrix, 0, pivotX, pivotY, 0);
            Matrix.rotateM(matrix, 0, a, rotation.x, rotation.y, rotation.z);
            Matrix.translateM(matrix, 0, -pivotX, -pivotY, 0);
        }
        float s = ease(t, scaleInterpolator);
        float sx = fromScaleX + (toScaleX - fromScaleX) * s;
        float sy = fromScaleY + (toScaleY - fromScaleY) * s;
        if (sx != 1f || sy != 1f) {
            Matrix.translateM(matrix, 0, scaleCenterX, scaleCenterY, 0);
            Matrix.scaleM(matrix, 0, sx, sy, 1f);
            Matrix.translateM(matrix, 0, -scaleCenterX, -scaleCenterY, 0);
        }
        if (alphaEnabled) {
            alpha = fromAlpha + (toAlpha - fromAlpha) * p;
        }
        range = fromRange + (toRange - fromRange) * p;
        angle = fromBlurAngle + (toBlurAngle - fromBlurAngle) * p;
        if (!fillAfter && !loop && frame > lastFrame()) {
            Matrix.setIdentityM(matrix, 0);
            Matrix.translateM(matrix, 0, 0f, 0f, noZAxis ? 0f : z);
            alpha = 1f;
        }
        for (Action sub : subActions) {
            float[] m = sub.update();
            Matrix.multiplyMM(matrix, 0, matrix.clone(), 0, m, 0);
        }
        if (frameIndex <= lastFrame() || loop) frameIndex++;
        return matrix;
    }

    /** Frame at which a non-looping action reaches its end, taking the speed into account. */
    private int lastFrame() {
        int active = totalFrames - 1 - delayFrames;
        if (active <= 0 || speed >= 1f || speed <= 0f) return totalFrames - 1;
        return delayFrames + (int) Math.ceil(active / speed);
    }

    // ---- settings callers change after building ----

    public void setZView(float z) {
        this.z = z;
        this.zSet = true;
    }

    public void setZ(float z) {
        setZView(z);
    }

    public void setDepth(float z) {
        setZView(z);
    }

    public void setZOffset(float z) {
        setZView(z);
    }

    public void setTargetZ(float z) {
        setZView(z);
    }

    public boolean hasZ() {
        return zSet;
    }

    /** Puts the frame's default depth in when the action has none of its own. */
    public void applyDefaultZ(float z) {
        if (!zSet) this.z = z;
    }

    public void setOffset(float offset) {
        this.offsetX = offset;
    }

    public void offset(float offset) {
        setOffset(offset);
    }

    public void setStartOffset(float start) {
        this.startProgress = start;
    }

    public void setStartValue(float start) {
        setStartOffset(start);
    }

    public void setTranslate(float fromX, float fromY, float toX, float toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    /** Centre (x, y) the scale grows from; enabled false puts it back at the origin. */
    public void setCenter(boolean enabled, float x, float y) {
        scaleCenterX = enabled ? x : 0f;
        scaleCenterY = enabled ? y : 0f;
    }

    public void setScaleCenter(boolean enabled, float x, float y) {
        setCenter(enabled, x, y);
    }

    public void scaleCenter(boolean enabled, float x, float y) {
        setCenter(enabled, x, y);
    }

    public void setAnchor(boolean enabled, float x, float y) {
        setCenter(enabled, x, y);
    }

    /** Point (x, y) the rotation turns about. */
    public void setPivot(boolean enabled, float x, float y) {
        pivotX = enabled ? x : 0f;
        pivotY = enabled ? y : 0f;
    }

    /** Restarts the action at progress start..end, reversed when asked. */
    public void start(boolean reverse, float start, float end) {
        this.reverse = reverse;
        this.startProgress = start;
        this.endProgress = end;
        reset();
    }

    public void setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
    }

    public void addEffect(MoveInterpolator effect) {
        this.interpolator = effect;
    }

    /** Adds an action whose matrix is applied on top of this one, frame by frame. */
    public void addAction(Action action) {
        subActions.add(action);
    }

    public void setWidth(int width) {
        this.viewWidth = width;
    }

    public void setHeight(int height) {
        this.viewHeight = height;
    }

    public void setWidth2(int width) {
        setWidth(width);
    }

    public void setHeight2(int height) {
        setHeight(height);
    }

    /** Moves the layer in depth from fromZ to toZ over the action. */
    public void setZRange(float fromZ, float toZ) {
        this.z = fromZ;
        this.zSet = true;
        this.toZ = toZ;
        this.zAnimated = true;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void zOffset(float z) {
        setZView(z);
    }

    public void setOffsetX(float x) {
        this.offsetX = x;
    }

    /** Moves the layer by (x, y) when enabled. */
    public void setOffset(boolean enabled, float x, float y) {
        this.offsetX = enabled ? x : 0f;
        this.offsetY = enabled ? y : 0f;
    }

    public void setTranslate(boolean enabled, float x, float y) {
        setOffset(enabled, x, y);
    }

    /** Plays only the progress from start to end. */
    public void setRange(float start, float end) {
        this.startProgress = start;
        this.endProgress = end;
    }
}

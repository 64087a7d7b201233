package nativestubs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGImageView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (stubs/) for libpag's {@link PAGImageView}, whose frames come from the native decoder: a Robolectric
 * shadow that shows nothing and keeps the path or composition, repeat count, current frame and playing state it
 * is given (a path loads through {@link PAGFile#Load(String)}, so a missing file is refused as in libpag).
 */
@Implements(PAGImageView.class)
public class ShadowPAGImageView {
    private String path;
    private PAGComposition composition;
    private int repeatCount = 1;
    private int currentFrame;
    private boolean playing;

    @Implementation
    protected static int ContentVersion(PAGComposition composition) {
        return 0;
    }

    // The view's own constructors, lifecycle and drawing run libpag's decoder; the View part is built by the
    // super constructor, and this shadow keeps the rest.
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
    }

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs, int defStyle) {
    }

    @Implementation
    protected void onAttachedToWindow() {
    }

    @Implementation
    protected void onDetachedFromWindow() {
        playing = false;
    }

    @Implementation
    protected void onVisibilityAggregated(boolean visible) {
    }

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
    }

    @Implementation
    protected boolean setPath(String newPath) {
        return setPath(newPath, 30f);
    }

    @Implementation
    protected boolean setPath(String newPath, float maxFrameRate) {
        PAGFile file = newPath == null ? null : PAGFile.Load(newPath);
        path = newPath;
        composition = file;
        currentFrame = 0;
        return file != null;
    }

    @Implementation
    protected String getPath() {
        return path;
    }

    @Implementation
    protected void setComposition(PAGComposition c) {
        setComposition(c, 30f);
    }

    @Implementation
    protected void setComposition(PAGComposition c, float maxFrameRate) {
        composition = c;
        path = c instanceof PAGFile ? ((PAGFile) c).path() : null;
        currentFrame = 0;
    }

    @Implementation
    protected PAGComposition getComposition() {
        return composition;
    }

    @Implementation
    protected int numFrames() {
        PagState.Layer l = PagState.layer(composition);
        return l == null ? 0 : (int) Math.round(l.durationUs * l.frameRate / 1_000_000.0);
    }

    @Implementation
    protected int currentFrame() {
        return currentFrame;
    }

    @Implementation
    protected void setCurrentFrame(int frame) {
        int n = numFrames();
        currentFrame = n <= 0 ? 0 : Math.max(0, Math.min(frame, n - 1));
    }

    @Implementation
    protected void play() {
        playing = composition != null;
    }

    @Implementation
    protected boolean isPlaying() {
        return playing;
    }

    @Implementation
    protected void pause() {
        playing = false;
    }

    @Implementation
    protected int repeatCount() {
        return repeatCount;
    }

    @Implementation
    protected void setRepeatCount(int count) {
        repeatCount = count;
    }

    @Implementation
    protected boolean flush() {
        return composition != null;
    }
}

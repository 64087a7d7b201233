/*
 * Layer state lives in PagState.Layer, looked up by the nativeContext handle.
 */
package nativestubs;

import android.graphics.RectF;
import org.libpag.PAGComposition;
import org.libpag.PAGLayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in (stubs/) for the native part of libpag's {@link PAGLayer}: a Robolectric shadow answering from what
 * the layer was given (matrix, visibility, start time, progress) and its {@link PagState} length.
 */
@Implements(PAGLayer.class)
public class ShadowPAGLayer {
    @RealObject
    protected PAGLayer realLayer;

    PagState.Layer state() {
        return PagState.layer(realLayer);
    }

    /** libpag's minified constructors cannot be instrumented by Robolectric: the shadow sets the handle itself. */
    @Implementation
    protected void __constructor__(long nativeContext) {
        PagState.setLongField(realLayer, "nativeContext", nativeContext);
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected void nativeRelease() {
        PagState.LAYERS.remove(PagState.longField(realLayer, "nativeContext"));
    }

    @Implementation
    protected void matrix(float[] out) {
        System.arraycopy(state().matrix, 0, out, 0, Math.min(9, out.length));
    }

    @Implementation
    protected void setMatrix(float[] values) {
        System.arraycopy(values, 0, state().matrix, 0, Math.min(9, values.length));
    }

    @Implementation
    protected void getTotalMatrix(float[] out) {
        // Only the layer's own matrix here. libpag also multiplies in its parents' matrices.
        matrix(out);
    }

    @Implementation
    protected void resetMatrix() {
        float[] m = state().matrix;
        java.util.Arrays.fill(m, 0);
        m[0] = m[4] = m[8] = 1;
    }

    @Implementation
    protected boolean nativeEquals(PAGLayer other) {
        return other != null && PagState.longField(other, "nativeContext") == PagState.longField(realLayer, "nativeContext");
    }

    @Implementation
    protected int layerType() {
        // Fixed to PreCompose for every layer here. libpag gives the layer's actual type.
        return PAGLayer.LayerTypePreCompose;
    }

    @Implementation
    protected String layerName() {
        // Built from the file name of the path, not from the layer name stored in the PAG content,
        // which is what libpag gives.
        String p = state().path;
        return p == null ? "" : new java.io.File(p).getName();
    }

    @Implementation
    protected boolean visible() {
        return state().visible;
    }

    @Implementation
    protected void setVisible(boolean visible) {
        state().visible = visible;
    }

    @Implementation
    protected int editableIndex() {
        return -1;
    }

    @Implementation
    protected PAGComposition parent() {
        // Always null here, even for a layer inside a composition, unlike libpag.
        return null;
    }

    @Implementation
    protected long localTimeToGlobal(long t) {
        return t + state().startTimeUs;
    }

    @Implementation
    protected long globalToLocalTime(long t) {
        return t - state().startTimeUs;
    }

    @Implementation
    protected long duration() {
        return state().durationUs;
    }

    @Implementation
    protected float frameRate() {
        return state().frameRate;
    }

    @Implementation
    protected long startTime() {
        return state().startTimeUs;
    }

    @Implementation
    protected void setStartTime(long t) {
        state().startTimeUs = t;
    }

    @Implementation
    protected long currentTime() {
        PagState.Layer s = state();
        return s.startTimeUs + (long) (s.progress * s.durationUs);
    }

    @Implementation
    protected void setCurrentTime(long t) {
        PagState.Layer s = state();
        s.progress = s.durationUs <= 0 ? 0 : Math.max(0, Math.min(1, (t - s.startTimeUs) / (double) s.durationUs));
    }

    @Implementation
    protected double getProgress() {
        return state().progress;
    }

    @Implementation
    protected void setProgress(double p) {
        state().progress = Math.max(0, Math.min(1, p));
    }

    @Implementation
    protected PAGLayer trackMatteLayer() {
        return null;
    }

    @Implementation
    protected RectF getBounds() {
        PagState.Layer s = state();
        return new RectF(0, 0, s.width, s.height);
    }

    @Implementation
    protected boolean excludedFromTimeline() {
        return state().excluded;
    }

    @Implementation
    protected void setExcludedFromTimeline(boolean excluded) {
        state().excluded = excluded;
    }
}

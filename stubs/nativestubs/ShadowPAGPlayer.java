/*
 * Player state lives in PagState.Player, keyed by the nativeContext handle that nativeSetup
 * assigns.
 */
package nativestubs;

import android.graphics.RectF;
import org.libpag.PAGComposition;
import org.libpag.PAGLayer;
import org.libpag.PAGPlayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in (stubs/) for the native part of libpag's {@link PAGPlayer}: a Robolectric shadow that renders nothing
 * and keeps the composition, surface, progress and options it is given; duration and frames come from the
 * composition.
 */
@Implements(PAGPlayer.class)
public class ShadowPAGPlayer {
    @RealObject
    protected PAGPlayer realPlayer;

    private PagState.Player state() {
        return PagState.PLAYERS.computeIfAbsent(PagState.longField(realPlayer, "nativeContext"), h -> new PagState.Player());
    }

    @Implementation
    protected static void nativeInit() {
    }

    @Implementation
    protected void __constructor__() {
        nativeSetup();
    }

    @Implementation
    protected void nativeSetup() {
        long h = PagState.newHandle();
        PagState.setLongField(realPlayer, "nativeContext", h);
        PagState.PLAYERS.put(h, new PagState.Player());
    }

    @Implementation
    protected void nativeRelease() {
        PagState.PLAYERS.remove(PagState.longField(realPlayer, "nativeContext"));
    }

    @Implementation
    protected void nativeFinalize() {
        nativeRelease();
    }

    @Implementation
    protected void nativeSetSurface(long surface) {
        state().surface = surface;
    }

    @Implementation
    protected void nativeGetMatrix(float[] out) {
        System.arraycopy(state().matrix, 0, out, 0, Math.min(6, out.length));
    }

    @Implementation
    protected void nativeSetMatrix(float a, float b, float c, float d, float tx, float ty) {
        float[] m = state().matrix;
        m[0] = a;
        m[1] = b;
        m[2] = c;
        m[3] = d;
        m[4] = tx;
        m[5] = ty;
    }

    @Implementation
    protected PAGComposition getComposition() {
        return state().composition;
    }

    @Implementation
    protected void setComposition(PAGComposition composition) {
        state().composition = composition;
        PagState.Layer l = PagState.layer(composition);
        state().progress = l == null ? 0 : l.progress;
    }

    @Implementation
    protected boolean videoEnabled() {
        return state().videoEnabled;
    }

    @Implementation
    protected void setVideoEnabled(boolean v) {
        state().videoEnabled = v;
    }

    @Implementation
    protected boolean cacheEnabled() {
        return state().cacheEnabled;
    }

    @Implementation
    protected void setCacheEnabled(boolean v) {
        state().cacheEnabled = v;
    }

    @Implementation
    protected boolean useDiskCache() {
        return state().diskCache;
    }

    @Implementation
    protected void setUseDiskCache(boolean v) {
        state().diskCache = v;
    }

    @Implementation
    protected float cacheScale() {
        return state().cacheScale;
    }

    @Implementation
    protected void setCacheScale(float v) {
        state().cacheScale = v;
    }

    @Implementation
    protected float maxFrameRate() {
        return state().maxFrameRate;
    }

    @Implementation
    protected void setMaxFrameRate(float v) {
        state().maxFrameRate = v;
    }

    @Implementation
    protected int scaleMode() {
        return state().scaleMode;
    }

    @Implementation
    protected void setScaleMode(int v) {
        state().scaleMode = v;
    }

    @Implementation
    protected long duration() {
        PagState.Layer l = PagState.layer(state().composition);
        return l == null ? 0 : l.durationUs;
    }

    @Implementation
    protected double getProgress() {
        return state().progress;
    }

    /** Moves the player and its composition to that point. */
    @Implementation
    protected void setProgress(double p) {
        PagState.Player s = state();
        s.progress = Math.max(0, Math.min(1, p));
        PagState.Layer l = PagState.layer(s.composition);
        if (l != null) l.progress = s.progress;
    }

    @Implementation
    protected long currentFrame() {
        PagState.Layer l = PagState.layer(state().composition);
        if (l == null) return 0;
        long frames = Math.round(l.durationUs * l.frameRate / 1_000_000.0);
        return Math.min(Math.max(frames - 1, 0), (long) Math.floor(state().progress * frames));
    }

    @Implementation
    protected void prepare() {
    }

    /** Draws nothing; answers whether there was a composition and a surface to draw to. */
    @Implementation
    protected boolean flushAndFenceSync(long[] sync) {
        PagState.Player s = state();
        s.flushes++;
        return s.composition != null && s.surface != 0;
    }

    @Implementation
    protected boolean waitSync(long sync) {
        return true;
    }

    @Implementation
    protected RectF getBounds(PAGLayer layer) {
        PagState.Layer l = PagState.layer(layer);
        // Unlike libpag, the player's matrix and scale mode are not applied, so this is just the
        // layer's own size from the origin.
        return l == null ? new RectF() : new RectF(0, 0, l.width, l.height);
    }

    @Implementation
    protected PAGLayer[] getLayersUnderPoint(float x, float y) {
        // Always empty here, unlike libpag, which returns the layers found under the point.
        return new PAGLayer[0];
    }

    @Implementation
    protected boolean hitTestPoint(PAGLayer layer, float x, float y, boolean pixelHitTest) {
        PagState.Layer l = PagState.layer(layer);
        // Only the layer's own width-by-height box is tested, and the player matrix and
        // pixelHitTest are ignored, unlike libpag.
        return l != null && x >= 0 && y >= 0 && x < l.width && y < l.height;
    }
}

package nativestubs;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (stubs/) for the native particle composer of the "videoglsdk" library behind
 * NativeParticleComposer: a Robolectric shadow that draws nothing and keeps, per handle, the effect id,
 * matrix, size, layer textures, GL-ready state and last drawn time it is given. The natives are {@code @JvmStatic}
 * members of the Kotlin companion: Kotlin puts them both on the companion (instance methods) and on the class
 * (static methods), so this shadow takes the companion's and {@link Statics} the class's.
 */
@Implements(className = "com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer$Companion")
public class ShadowNativeParticleComposer {
    /** What one composer handle was given. */
    static final class Composer {
        final String effectId;
        float[] matrix;
        int width;
        int height;
        final Map<Integer, int[]> layerTextures = new TreeMap<>();
        boolean glReady;
        float lastDrawSeconds;

        Composer(String effectId) {
            this.effectId = effectId;
        }
    }

    private static final AtomicLong NEXT = new AtomicLong();
    static final Map<Long, Composer> COMPOSERS = new ConcurrentHashMap<>();

    @Implementation
    protected long nativeCreate(String effectId) {
        long h = NEXT.incrementAndGet();
        COMPOSERS.put(h, new Composer(effectId));
        return h;
    }

    @Implementation
    protected void nativeDestroy(long handle) {
        COMPOSERS.remove(handle);
    }

    @Implementation
    protected void nativeSetMatrix(long handle, float[] matrix) {
        Composer c = COMPOSERS.get(handle);
        if (c != null && matrix != null) c.matrix = Arrays.copyOf(matrix, matrix.length);
    }

    @Implementation
    protected void nativeOnSize(long handle, int width, int height) {
        Composer c = COMPOSERS.get(handle);
        if (c == null) return;
        c.width = width;
        c.height = height;
    }

    /** Answers how many of the given texture names are usable (positive). */
    @Implementation
    protected int nativeSetLayerTextures(long handle, int layerIndex, int[] textureIds) {
        Composer c = COMPOSERS.get(handle);
        if (c == null || textureIds == null) return 0;
        c.layerTextures.put(layerIndex, textureIds.clone());
        int n = 0;
        for (int id : textureIds) if (id > 0) n++;
        return n;
    }

    @Implementation
    protected void nativeOnGlContextReady(long handle) {
        Composer c = COMPOSERS.get(handle);
        if (c != null) c.glReady = true;
    }

    @Implementation
    protected void nativeResetGl(long handle) {
        Composer c = COMPOSERS.get(handle);
        if (c == null) return;
        c.glReady = false;
        c.layerTextures.clear();
    }

    @Implementation
    protected void nativeDraw(long handle, float timeInSeconds) {
        Composer c = COMPOSERS.get(handle);
        if (c != null) c.lastDrawSeconds = timeInSeconds;
    }

    /** The same natives as static methods of NativeParticleComposer itself. */
    @Implements(className = "com.prisario.mediasdk.module.opengl.particle.NativeParticleComposer")
    public static class Statics {
        private static final ShadowNativeParticleComposer C = new ShadowNativeParticleComposer();

        @Implementation
        protected static long nativeCreate(String effectId) {
            return C.nativeCreate(effectId);
        }

        @Implementation
        protected static void nativeDestroy(long handle) {
            C.nativeDestroy(handle);
        }

        @Implementation
        protected static void nativeSetMatrix(long handle, float[] matrix) {
            C.nativeSetMatrix(handle, matrix);
        }

        @Implementation
        protected static void nativeOnSize(long handle, int width, int height) {
            C.nativeOnSize(handle, width, height);
        }

        @Implementation
        protected static int nativeSetLayerTextures(long handle, int layerIndex, int[] textureIds) {
            return C.nativeSetLayerTextures(handle, layerIndex, textureIds);
        }

        @Implementation
        protected static void nativeOnGlContextReady(long handle) {
            C.nativeOnGlContextReady(handle);
        }

        @Implementation
        protected static void nativeResetGl(long handle) {
            C.nativeResetGl(handle);
        }

        @Implementation
        protected static void nativeDraw(long handle, float timeInSeconds) {
            C.nativeDraw(handle, timeInSeconds);
        }
    }
}

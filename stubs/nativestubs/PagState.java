package nativestubs;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.libpag.PAGComposition;
import org.libpag.PAGText;

/**
 * Stand-in part (stubs/) for the native side of libpag (org.libpag.*), whose libpag.so does not load in this JVM:
 * the state the PAG shadows keep for each native handle. A PAG file's content is not decoded, so a loaded file has
 * no size (0 x 0) until one is set, and a fixed length of {@link #DEFAULT_FRAMES} frames at
 * {@link #DEFAULT_FRAME_RATE} fps, which the callers need to loop frames and to time transitions.
 * <p>Not registered in robolectric.properties yet: Robolectric 4.18 cannot instrument libpag's minified
 * constructors (the split constructor fails verification, and ASM fails to compute frames for PAGMarker's), so
 * instrumenting org.libpag breaks every PAG class; the shadows ShadowPAG* wait for that to be solved.
 */
final class PagState {
    static final int DEFAULT_FRAMES = 90;
    static final float DEFAULT_FRAME_RATE = 30f;

    private static final AtomicLong NEXT = new AtomicLong(0x5000);
    static final Map<Long, Layer> LAYERS = new ConcurrentHashMap<>();
    static final Map<Long, Player> PLAYERS = new ConcurrentHashMap<>();
    static final Map<Long, int[]> SURFACES = new ConcurrentHashMap<>();
    static final Map<Long, int[]> IMAGES = new ConcurrentHashMap<>();

    private PagState() {
    }

    /** A layer, composition or file. */
    static final class Layer {
        String path;
        int width;
        int height;
        long durationUs = (long) (DEFAULT_FRAMES * 1_000_000L / DEFAULT_FRAME_RATE);
        float frameRate = DEFAULT_FRAME_RATE;
        long startTimeUs;
        double progress;
        boolean visible = true;
        boolean excluded;
        final float[] matrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        final Map<Integer, PAGText> texts = new ConcurrentHashMap<>();
        final Map<Integer, Long> images = new ConcurrentHashMap<>();
        int numImages;

        Layer copy() {
            Layer l = new Layer();
            l.path = path;
            l.width = width;
            l.height = height;
            l.durationUs = durationUs;
            l.frameRate = frameRate;
            l.numImages = numImages;
            return l;
        }
    }

    /** A player: its composition, surface, progress and options. */
    static final class Player {
        PAGComposition composition;
        long surface;
        double progress;
        int scaleMode = 1;
        float maxFrameRate = 60f;
        float cacheScale = 1f;
        boolean videoEnabled = true;
        boolean cacheEnabled = true;
        boolean diskCache;
        final float[] matrix = {1, 0, 0, 0, 1, 0};
        int flushes;
    }

    static long newHandle() {
        return NEXT.incrementAndGet();
    }

    static long longField(Object o, String name) {
        try {
            Field f = findField(o.getClass(), name);
            return f.getLong(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setLongField(Object o, String name, long value) {
        try {
            findField(o.getClass(), name).setLong(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Layer layer(Object pagLayer) {
        if (pagLayer == null) return null;
        return LAYERS.computeIfAbsent(longField(pagLayer, "nativeContext"), h -> new Layer());
    }
}

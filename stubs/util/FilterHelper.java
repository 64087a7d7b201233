package util;

/**
 * Stand-in (stubs/) for the step the native-library loaders (GLshowController, NativeParticleComposer)
 * run before System.loadLibrary: in the app it makes ready what the renderer's libraries need; the
 * stand-ins for those libraries (stubs/nativestubs) need nothing, so init only records that it ran.
 */
public final class FilterHelper {
    private static volatile boolean initialized;

    private FilterHelper() {
    }

    public static synchronized void init() {
        initialized = true;
    }
}

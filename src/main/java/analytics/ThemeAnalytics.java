package analytics;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Frees the image pipeline's memory when theme screens close on a low-memory device: each call
 * clears Fresco's memory caches (decoded and encoded), if Fresco is set up.
 */
public class ThemeAnalytics {

    private static final ThemeAnalytics INSTANCE = new ThemeAnalytics();

    public static ThemeAnalytics getInstance() {
        return INSTANCE;
    }

    private void clearMemory() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public void report() {
        clearMemory();
    }

    public void flush() {
        clearMemory();
    }

    public void release() {
        clearMemory();
    }
}

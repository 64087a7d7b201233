package app.imagecache;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

import download.DownloadManager;

/**
 * Global settings the renderer reads: where the theme pictures and PAG files lie, their file
 * suffix, the frame rate, and the base size particle and transition sizes are measured against.
 * The code names each of these in many ways; every name of one idea holds the same value.
 *
 * Theme zips are unpacked, flat, into the download folder (resource.DownloadManager.downloadDir),
 * so that folder is the resource directory; the pictures in it carry no suffix.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static final int DEFAULT_FRAME_RATE = 25;
    public static final int DEFAULT_BASE_SIZE = 720;
    /** Largest side a photo is decoded to. */
    public static final int MAX_DIMENSION = 1280;

    // ---- theme resource directory (one idea, many names)
    public static String resourceDir = DownloadManager.downloadDir;
    public static String basePath = resourceDir;
    public static String rootPath = resourceDir;
    public static String resourcePath = resourceDir;
    public static String assetDir = resourceDir;
    public static String assetPath = resourceDir;
    public static String themeDir = resourceDir;
    public static String imageDir = resourceDir;
    public static String imageUri = resourceDir;
    public static String pagDir = resourceDir;
    public static String resFolder = resourceDir;
    public static String resourceRoot = resourceDir;
    public static String diyRootPath = resourceDir;
    public static String cacheDir = resourceDir;
    public static String r = resourceDir;

    // ---- suffix of the theme pictures
    public static String imageSuffix = "";
    public static String fileSuffix = imageSuffix;
    public static String resourceSuffix = imageSuffix;
    public static String assetSuffix = imageSuffix;
    public static String suffix = imageSuffix;
    public static String imageExtension = imageSuffix;
    public static String imageExt = imageSuffix;
    public static String themeSuffix = imageSuffix;
    public static String pagSuffix = imageSuffix;

    // ---- frame rate
    public static int FRAME_RATE = DEFAULT_FRAME_RATE;
    public static int frameRate = FRAME_RATE;
    public static int FPS = FRAME_RATE;
    public static int fps = FRAME_RATE;
    public static int F = FRAME_RATE;

    // ---- sizes
    public static int baseSize = DEFAULT_BASE_SIZE;
    public static int width = DEFAULT_BASE_SIZE;
    public static int screenWidth = DEFAULT_BASE_SIZE;
    public static int defaultWidth = 720;
    public static int defaultHeight = 1280;
    public static int surfaceWidth = defaultWidth;
    public static int surfaceHeight = defaultHeight;
    public static int defaultSpacing = 0;

    /** Frame sizes {width, height} per ratio. */
    public static final int[] SIZE_1_1 = {720, 720};
    public static final int[] SIZE_3_4 = {720, 960};
    public static final int[] SIZE_4_3 = {960, 720};
    public static final int[] SIZE_16_9 = {1280, 720};
    public static final int[] DEFAULT_SIZE = {720, 1280};

    /** How long a photo shows, ms. */
    public static long defaultImageDuration = 3000L;
    /** Offset of the preview time against the media time, ms. */
    public static long mediaOffset = 0L;
    public static String musicName = "";

    private static boolean prepared;

    /** Reads the screen and makes the resource directory; called when the image loader starts. */
    public static synchronized void prepare(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (screenWidth <= 0) {
            screenWidth = DEFAULT_BASE_SIZE;
        }
        new File(resourceDir).mkdirs();
        prepared = true;
    }

    /** Back to the defaults (before an export, after a draft closes). */
    public static synchronized void reset() {
        setFrameRate(DEFAULT_FRAME_RATE);
        setBaseSize(DEFAULT_BASE_SIZE);
        surfaceWidth = defaultWidth;
        surfaceHeight = defaultHeight;
        mediaOffset = 0L;
    }

    public static boolean isPrepared() {
        return prepared;
    }

    public static void setFrameRate(int rate) {
        FRAME_RATE = rate;
        frameRate = rate;
        FPS = rate;
        fps = rate;
        F = rate;
    }

    public static void setBaseSize(int size) {
        baseSize = size;
        width = size;
    }

    public static int getFrameRate() {
        return FRAME_RATE;
    }

    /** The size particle and transition sizes are measured against. */
    public static float getBaseSize() {
        return baseSize;
    }

    public static float getScreenWidth() {
        return screenWidth;
    }

    public static float getScreenSize() {
        return baseSize;
    }

    public static float getParticleSize() {
        return baseSize;
    }

    public static float getCacheSize() {
        return baseSize;
    }

    public static int getScale() {
        return baseSize;
    }

    public static float getScaleFactor() {
        return baseSize;
    }

    public static float getSize() {
        return baseSize;
    }

    public static float getSizeUnit() {
        return baseSize;
    }

    public static float getUnit() {
        return baseSize;
    }

    public static float getUnitSize() {
        return baseSize;
    }

    public static float getViewSize() {
        return baseSize;
    }

    public static float getSizeFactor() {
        return baseSize;
    }

    public static int getTextureSize() {
        return baseSize;
    }

    public static float c() {
        return baseSize;
    }

    /** Range particle start angles are spread over, degrees. */
    public static float getAngleRange() {
        return 360f;
    }

    /** A photo side as it is decoded: at most MAX_DIMENSION. */
    public static int dimension(int value) {
        return Math.min(value, MAX_DIMENSION);
    }

    /** Local music is offered before the theme's own. */
    public static boolean isLocalFirst() {
        return false;
    }

    /** The second clip of a pair may be a video texture. */
    public static boolean isEnabled() {
        return true;
    }

    /** A theme's default music is put in when a draft has none. */
    public static boolean isDefaultMusicEnabled() {
        return true;
    }
}

package app.imagecache;

/** Limit on the clips of one project: at most MAX_CLIPS photos and videos together. */
public final class MediaLimitChecker {
    public static final int MAX_CLIPS = 200;

    private MediaLimitChecker() {
    }

    /** True when no further clip may be added. */
    public static boolean shouldRecycle(boolean isImage, int photoCount, int videoCount) {
        return photoCount + videoCount >= MAX_CLIPS;
    }
}

package limit;

/** Limit on the clips of one project: at most MAX_CLIPS photos and videos together. */
public final class MediaLimits {
    public static final int MAX_CLIPS = 200;

    private MediaLimits() {
    }

    /** True when no further clip may be added. */
    public static boolean isOverLimit(boolean isImage, int photoCount, int videoCount) {
        return photoCount + videoCount >= MAX_CLIPS;
    }
}

package limit;

/** Limit on the clips of one project: at most MAX_CLIPS photos and videos together. */
public final class ModelCheck {
    public static final int MAX_CLIPS = 200;

    private ModelCheck() {
    }

    /** True when no further clip may be added. */
    public static boolean isLimitReached(boolean isImage, int photoCount, int videoCount) {
        return photoCount + videoCount >= MAX_CLIPS;
    }
}

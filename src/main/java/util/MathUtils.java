package util;

/** Integer proportions. */
public final class MathUtils {

    private MathUtils() {
    }

    /** value * numerator / denominator in long arithmetic, truncated: scale(100, 17, 32) is 53. */
    public static int scale(long value, int numerator, int denominator) {
        return (int) (value * numerator / denominator);
    }
}

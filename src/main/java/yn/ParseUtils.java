package yn;

/** Number parsing with a fallback. */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** The text as an int in the given radix, or {@code fallback} when it is not a number. */
    public static int parseIntOr(String text, int radix, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim(), radix);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

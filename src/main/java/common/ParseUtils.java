package common;

import android.net.Uri;

/** Text checks for the web screens. */
public final class ParseUtils {

    private ParseUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Two URLs name the same page when they are equal apart from a trailing slash and the fragment. */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return normalize(a).equals(normalize(b));
    }

    private static String normalize(String url) {
        String s = Uri.parse(url).buildUpon().fragment(null).build().toString();
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }
}

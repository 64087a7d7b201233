package app.util2;

import android.graphics.Bitmap;
import android.view.Menu;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Emptiness checks for texts, collections, maps, arrays and bitmaps, and the ffmpeg time text. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(float[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Menu menu) {
        return menu == null || menu.size() == 0;
    }

    /** Any other object counts as empty only when it is null. */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isListEmpty(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isArrayEmpty(int[] array) {
        return isEmpty(array);
    }

    public static boolean isArrayEmpty(float[] array) {
        return isEmpty(array);
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlankText(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isBlank(CharSequence text) {
        return isBlankText(text);
    }

    /** A bitmap is empty when it is null or already recycled. */
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isInvalid(Bitmap bitmap) {
        return isBitmapEmpty(bitmap);
    }

    /** True while an update flag is set. */
    public static boolean isUpdating(Boolean updating) {
        return Boolean.TRUE.equals(updating);
    }

    /** Milliseconds as an ffmpeg time position "HH:mm:ss.SSS", e.g. 65250 gives "00:01:05.250". */
    public static String formatTime(float millis) {
        long ms = Math.max(0L, (long) millis);
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                ms / 3_600_000L, ms / 60_000L % 60, ms / 1000L % 60, ms % 1000L);
    }
}

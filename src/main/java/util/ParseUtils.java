package util;

import android.app.ActivityThread;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/** Number parsing and a media store lookup. */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** The text as a decimal int, or {@code fallback} when it is null or not a number. */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** True when the media store already has a file of that name in that relative directory. */
    public static boolean existsInMediaStore(String absolutePath, String relativePath) {
        String[] projection = {MediaStore.MediaColumns._ID};
        String selection = MediaStore.MediaColumns.RELATIVE_PATH + "=? AND "
                + MediaStore.MediaColumns.DISPLAY_NAME + "=?";
        String[] args = {relativePath, new File(absolutePath).getName()};
        try (Cursor cursor = ActivityThread.currentApplication().getContentResolver()
                .query(MediaStore.Files.getContentUri("external"), projection, selection, args, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }
}

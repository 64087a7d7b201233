package util;

import java.io.File;

/** Small checks and path edits for trimming videos. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** A square frame: width equals height. */
    public static boolean isSameSize(int width, int height) {
        return width == height;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** The path with its extension replaced by {@code suffix} (".mp4"), or the suffix added when it has none. */
    public static String replaceSuffix(String path, String suffix) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String base = dot > slash ? path.substring(0, dot) : path;
        return base + suffix;
    }

    /**
     * Drops the extension of a trim file again: the file is renamed to the name without it and
     * the new path is returned; if the rename fails the path stays as it was.
     */
    public static String restoreTrimPath(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash) {
            return path;
        }
        String target = path.substring(0, dot);
        File from = new File(path);
        if (from.exists() && !from.renameTo(new File(target))) {
            return path;
        }
        return target;
    }
}

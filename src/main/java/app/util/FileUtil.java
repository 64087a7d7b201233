package app.util;

/** Path helpers for log texts. */
public final class FileUtil {

    private FileUtil() {
    }

    /** The last path segment, with or without its extension: "/a/b/list.json" gives "list.json" or "list". */
    public static String getFileName(String path, boolean withExtension) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }
}

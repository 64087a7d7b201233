package util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Paths and files for logs written to shared storage. */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The directory of a file under external storage as a MediaStore relative path, e.g.
     * "/storage/emulated/0/Documents/app/error/a.txt" gives "Documents/app/error/".
     */
    public static String getRelativePath(String absolutePath) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dir = new File(absolutePath).getParent();
        if (dir == null) {
            return "";
        }
        if (dir.startsWith(root)) {
            dir = dir.substring(root.length());
        }
        while (dir.startsWith("/")) {
            dir = dir.substring(1);
        }
        return dir.isEmpty() ? "" : dir + "/";
    }

    /** Creates the file's directories and, when {@code create} is set, the empty file. */
    public static boolean createFile(String path, boolean create) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        if (!create || file.exists()) {
            return true;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}

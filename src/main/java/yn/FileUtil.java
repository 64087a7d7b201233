package yn;

import android.app.ActivityThread;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** File helpers for downloads and config files. */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Makes the file's directories and, when {@code create} is set, the empty file itself. */
    public static boolean prepareFile(String path, boolean create) {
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

    /** The app's external downloads directory (no trailing separator). */
    public static String getExternalDir() {
        File dir = ActivityThread.currentApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir.getAbsolutePath();
    }
}

/*
 * Reports free bytes in the app folder, creating the folder first so StatFs gets an existing path;
 * if StatFs rejects the path, File.getUsableSpace answers instead.
 */
package storage;

import android.os.StatFs;

import com.prisario.videoeditor.utils.StoragePaths;

import java.io.File;

/** Free space where the app keeps its files. */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static long getAvailableBytes() {
        File dir = new File(StoragePaths.APPTPATH);
        dir.mkdirs();
        try {
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }
}

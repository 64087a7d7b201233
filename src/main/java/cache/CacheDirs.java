package cache;

import com.prisario.videoeditor.utils.StoragePaths;

import java.io.File;

/** Named folders under the app's cache. */
public final class CacheDirs {

    private CacheDirs() {
    }

    /** The folder, made if missing. */
    public static String getDirPath(String name) {
        File dir = new File(StoragePaths.CACHE_ROOT + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

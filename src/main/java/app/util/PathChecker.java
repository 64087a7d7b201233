package app.util;

import com.prisario.videoeditor.utils.StoragePaths;

/** Which device audio files the music list leaves out: the app's own files and missing paths. */
public final class PathChecker {

    private PathChecker() {
    }

    public static boolean shouldSkip(String path) {
        return path == null || path.isEmpty() || path.startsWith(StoragePaths.APPTPATH);
    }
}

package com.prisario.mediasdk.common.utils;

import java.io.File;

/** File helpers of the media SDK. */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Renames {@code oldPath} to {@code newPath}; false when the source is missing, the target
     * exists already, or the rename fails.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) return false;
        if (oldPath.equals(newPath)) return true;
        File from = new File(oldPath);
        File to = new File(newPath);
        if (!from.exists() || to.exists()) return false;
        return from.renameTo(to);
    }
}

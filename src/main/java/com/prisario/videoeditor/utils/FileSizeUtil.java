/*
 * Reports the size of a file or a directory tree as a short readable string. getFormattedSize sums
 * file lengths recursively for directories; if any exception is thrown during the walk, the size
 * stays 0 and "0B" is returned.
 */
package com.prisario.videoeditor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class FileSizeUtil {
    /**
     * Uses binary units and at most two fraction digits in US format: 1536 bytes gives 1536 / 1024
     * = 1.5KB, and 1048576 bytes gives 1MB.
     */
    private static String formatSize(long bytes) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        if (bytes == 0) return "0B";
        if (bytes < 1024) return nf.format((double) bytes) + "B";
        if (bytes < 1048576) return nf.format((double) bytes / 1024) + "KB";
        if (bytes < 1073741824) return nf.format((double) bytes / 1048576) + "MB";
        return nf.format((double) bytes / 1073741824) + "GB";
    }

    public static String getFormattedSize(String path) {
        File file = new File(path);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getDirectoryLength(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatSize(size);
    }

    /**
     * Returns file.length() for an existing path and 0 with a log line otherwise; opening a stream
     * first makes an unreadable file throw to the caller.
     */
    public static long getFileLength(File file) throws IOException {
        if (file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                return file.length();
            } finally {
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
            return 0L;
        }
    }

    /**
     * Recurses into subdirectories and adds each file's length; an exception from any entry,
     * including listFiles returning null, ends the whole walk and is caught in getFormattedSize.
     */
    private static long getDirectoryLength(File dir) throws IOException {
        long size = 0L;
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getDirectoryLength(files[i]);
            } else {
                size += getFileLength(files[i]);
            }
        }
        return size;
    }
}

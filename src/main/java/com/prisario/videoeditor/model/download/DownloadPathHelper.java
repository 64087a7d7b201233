package com.prisario.videoeditor.model.download;

import java.util.List;

import download.DownloadListener;
import download.DownloadManager;

/** Theme and transition downloads of the editor; the work is download.DownloadManager's. */
public final class DownloadPathHelper {

    private DownloadPathHelper() {
    }

    public static String getDownloadPath(String url) {
        return DownloadManager.getDownloadPath(url);
    }

    public static int getDownloadState(String url) {
        return DownloadManager.getDownloadState(url);
    }

    public static int getGroupDownloadState(String key, List<String> urls) {
        return DownloadManager.getDownloadState(key, urls, null);
    }

    public static void download(String url, DownloadListener listener) {
        DownloadManager.download(url, listener);
    }

    public static void download(String key, List<String> first, List<String> second, int totalSize, DownloadListener listener) {
        DownloadManager.download(key, first, second, totalSize, listener);
    }

    public static void download(String key, List<String> first, List<String> second, long totalSize, DownloadListener listener) {
        DownloadManager.download(key, first, second, totalSize, listener);
    }

    public static void downloadGroup(String key, List<String> urls, long totalSize, DownloadListener listener) {
        DownloadManager.downloadGroup(key, urls, totalSize, listener);
    }
}

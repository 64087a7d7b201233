package com.prisario.photoeditor.model.download;

import java.util.ArrayList;
import java.util.List;

import download.DownloadManager;

/**
 * Download state of a material group. A group's files are saved into the group's folder
 * (ROOT_PATH + "/Sticker/" or "/Background/" + group name), each under its URL's file name.
 */
public final class DownloadHelper {

    public static final String ROOT_PATH = DownloadManager.rootDir;

    private DownloadHelper() {
    }

    /**
     * The running task's state under key; otherwise DownloadManager.STATE_DONE (3) when every
     * file of the group is in groupDir, else STATE_NONE (0).
     */
    public static int getDownloadState(String key, String groupDir, List<String> urls) {
        List<String> localPaths = new ArrayList<>();
        for (String url : urls) {
            localPaths.add(groupDir + "/" + url.substring(url.lastIndexOf('/') + 1));
        }
        return DownloadManager.getDownloadState(key, localPaths, null);
    }
}

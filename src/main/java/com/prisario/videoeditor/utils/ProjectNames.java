package com.prisario.videoeditor.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and files of projects (drafts): new project names, doodle images and draft covers. rootPath
 * is the resource root; music lives under rootPath + "/music" locally and "/musicD" on the server.
 */
public final class ProjectNames {

    public static final String rootPath = StoragePaths.RESOURCE_PATH;

    private ProjectNames() {
    }

    /** Makes the app's folders. */
    public static void init() {
        new File(rootPath).mkdirs();
        new File(StoragePaths.MUSIC).mkdirs();
        new File(StoragePaths.prefix).mkdirs();
        new File(StoragePaths.outputDir).mkdirs();
        new File(StoragePaths.CACHE_ROOT).mkdirs();
    }

    public static String newProjectName() {
        return StoragePaths.defaultName();
    }

    /** A new doodle image in the current cache. */
    public static String createImagePath() {
        String dir = StoragePaths.CACHE_ROOT + "doodle/";
        new File(dir).mkdirs();
        return dir + "doodle_" + stamp() + ".png";
    }

    public static String draftCoverPath(String draftId) {
        return StoragePaths.getDraftDir(draftId) + "draft_cover_" + stamp() + ".jpg";
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}

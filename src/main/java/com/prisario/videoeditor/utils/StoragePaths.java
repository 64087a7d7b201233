package com.prisario.videoeditor.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Directories and file names of the app. What the app writes lives under its own storage
 * (getExternalFilesDir, or filesDir when there is no external storage), except its works (exports,
 * compressed, cut and cropped videos, extracted audio), which go to its folder in the device's shared
 * Movies folder, where the gallery and the media scanner find them; the other PUBLIC_* roots are only
 * read, to sort the media folders of the device.
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    /** The app's own storage root. */
    public static final String APPTPATH = appRoot();
    /** Resource root: bundled and downloaded music, themes, materials. */
    public static final String RESOURCE_PATH = APPTPATH + "/resource";
    public static final String MUSIC = RESOURCE_PATH + "/music";
    public static final String musicDir = MUSIC;
    public static final String MUSIC_PATH = MUSIC + "/";
    public static final String LOCAL_MUSIC_DIR = MUSIC_PATH;
    public static final String DEFAULT_MUSIC = MUSIC + "/general/Happy-19";

    public static final String CACHE_ROOT = APPTPATH + "/cache/";
    public static final String APP_CACHE_PATH = CACHE_ROOT + "app";
    public static final String tempDir = CACHE_ROOT + "temp/";
    public static final String nativeExportTempDir = tempDir + "native_export" + File.separator;

    /** The works: the app's folder in the shared Movies folder (Settings shows it as the save path). */
    public static final String MOVIES_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/SlideshowMaker";
    public static final String outputDir = MOVIES_PATH + "/";
    public static final String exportDir = outputDir;

    /** Projects (drafts): prefix + projectId is a project's folder. */
    public static final String prefix = APPTPATH + "/projects/";

    public static final String cameraDir = APPTPATH + "/camera";
    public static final String storagePath = cameraDir;
    public static final String captureDir = cameraDir;
    public static final String photoCaptureDir = cameraDir;
    public static final String videoCaptureDir = cameraDir;
    public static final String trimDir = CACHE_ROOT + "trim";

    private static final String PUBLIC_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String PUBLIC_CAMERA_ROOTPATH = PUBLIC_ROOT + "/DCIM/Camera";
    public static final String PUBLIC_CAMERA_ROOTPATH_2 = PUBLIC_ROOT + "/DCIM/100ANDRO";
    public static final String PUBLIC_SCREENSHOTS_ROOTPATH_1 = PUBLIC_ROOT + "/DCIM/Screenshots";
    public static final String PUBLIC_SCREENSHOTS_ROOTPATH_2 = PUBLIC_ROOT + "/Pictures/Screenshots";
    public static final String PUBLIC_DOWNLOADS_ROOTPATH = PUBLIC_ROOT + "/Download";

    private static String appRoot() {
        Context context = ActivityThread.currentApplication();
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "slideshow");
        }
        return dir.getAbsolutePath();
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Name given to a new project or export, e.g. "Video_20240101_120000". */
    public static String defaultName() {
        return "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static String nextDraftName() {
        return dir(outputDir) + defaultName() + ".mp4";
    }

    /** A copy's name: the source name with the copy id behind it. */
    public static String copyName(String name, String copyId) {
        return (name == null || name.isEmpty() ? defaultName() : name) + "_" + copyId;
    }

    /** Folder for the intermediate clips of a trim/split; made if missing. */
    public static String getDefault() {
        return dir(CACHE_ROOT + "default/");
    }

    public static String getCutCacheDir() {
        return dir(CACHE_ROOT + "cut/");
    }

    public static String getCachePath() {
        return CACHE_ROOT;
    }

    /** The target with the source's extension, so a clip is cut into its own container format. */
    public static String change2TrimFormat(String sourcePath, String targetPath) {
        if (targetPath == null) {
            targetPath = getDefault() + stamp() + ".mp4";
        }
        int dot = sourcePath == null ? -1 : sourcePath.lastIndexOf('.');
        int targetDot = targetPath.lastIndexOf('.');
        String base = targetDot > targetPath.lastIndexOf('/') ? targetPath.substring(0, targetDot) : targetPath;
        if (dot < 0 || dot < sourcePath.lastIndexOf('/')) {
            return base + ".mp4";
        }
        return base + sourcePath.substring(dot);
    }

    public static String[] getPlitPaths() {
        String name = defaultName();
        return new String[]{dir(outputDir) + name + "_1.mp4", outputDir + name + "_2.mp4"};
    }

    public static String getOutputDir() {
        return dir(outputDir);
    }

    public static String getOutputPath() {
        return dir(outputDir) + defaultName() + ".mp4";
    }

    /** An output path no file has yet. */
    public static String getUniqueOutputPath() {
        String name = defaultName();
        String path = dir(outputDir) + name + ".mp4";
        int n = 1;
        while (new File(path).exists()) {
            path = outputDir + name + "(" + n++ + ").mp4";
        }
        return path;
    }

    public static String createExportPath() {
        return getUniqueOutputPath();
    }

    public static String compressOutputPath() {
        return dir(outputDir) + "Compress_" + stamp() + ".mp4";
    }

    public static String getDraftDir(String draftId) {
        return dir(prefix + draftId + "/");
    }

    /** A new image file in the project's folder. */
    public static String getProjectPath(String projectId) {
        return getDraftDir(projectId) + "img_" + stamp() + ".jpg";
    }

    public static String getMediaFilePath(String projectId) {
        return dir(getDraftDir(projectId) + "media/") + stamp() + ".jpg";
    }

    public static String getAudioFilePath(String projectId) {
        return dir(getDraftDir(projectId) + "audio/") + stamp() + ".mp3";
    }

    /** Trimmed copy of a clip, kept in the draft's folder. */
    public static String getTrimFilePath(String draftId, String sourcePath) {
        String name = sourcePath == null ? "clip" : new File(sourcePath).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return change2TrimFormat(sourcePath, getDraftDir(draftId == null ? "" : draftId) + name + "_trim_" + stamp() + ".mp4");
    }

    /** Image file of a blank (solid colour) clip in the draft's folder. */
    public static String buildPath(String draftId) {
        return getDraftDir(draftId) + "blank_" + stamp() + ".png";
    }

    public static String getTempCropPath() {
        return dir(CACHE_ROOT + "crop/") + "crop_" + stamp() + ".png";
    }

    public static String newImageName() {
        return "IMG_" + stamp() + ".jpg";
    }

    public static String getPhotoFileName() {
        return newImageName();
    }

    public static String newPhotoFileName() {
        return newImageName();
    }

    public static String newVideoFileName() {
        return "VID_" + stamp() + ".mp4";
    }

    public static String newFileName() {
        return newImageName();
    }
}

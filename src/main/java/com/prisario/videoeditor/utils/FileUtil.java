package com.prisario.videoeditor.utils;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.prisario.videoeditor.entity.MediaEntity;

/** File helpers of the video editor: checks, copies, deletes, and telling the media store about files. */
public final class FileUtil {

    private FileUtil() {
    }

    /** The application context, for the calls that are given none. */
    private static Context appContext() {
        return ActivityThread.currentApplication();
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path) && new File(path).isFile();
    }

    /** An existing file with content. */
    public static boolean isAvailable(String path) {
        return isFileExists(path) && new File(path).length() > 0;
    }

    /** The last path segment, e.g. "/sdcard/Music/song.mp3" gives "song.mp3". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The duration in ms read from the file's metadata; 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0L : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    /** The files of a folder as media entries: path and, for videos, duration in ms. */
    public static List<MediaEntity> getMediaEntities(String dir) {
        List<MediaEntity> list = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) return list;
        for (File file : files) {
            if (!file.isFile()) continue;
            MediaEntity entity = new MediaEntity();
            entity.path = file.getAbsolutePath();
            entity.duration = getVideoDuration(entity.path);
            list.add(entity);
        }
        return list;
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static void deleteQuietly(File file) {
        try {
            deleteFile(file);
        } catch (RuntimeException ignored) {
        }
    }

    public static boolean deletePath(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    /** Makes the parent directories and, when {@code create} is set, the empty file itself. */
    public static boolean ensureFile(String path, boolean create) {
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

    /** Copies a file, making the target's directories; false when the copy fails. */
    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        ensureFile(dst, false);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the content behind a content Uri into a file. */
    public static boolean copyUriToFile(Context context, Uri uri, String targetPath) {
        ensureFile(targetPath, false);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(targetPath)) {
            if (in == null) {
                return false;
            }
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Writes the bitmap, as PNG for a ".png" path and as JPEG otherwise. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        ensureFile(path, false);
        Bitmap.CompressFormat format = path.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** A content Uri for sharing the file through the app's FileProvider. */
    public static Uri getShareUri(Context context, String mimeType, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /** Asks the media scanner to (re)index the file. */
    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static void scanMediaFile(Context context, String path) {
        scanFile(context, path);
    }

    public static void notifyMediaScan(Context context, String path) {
        scanFile(context, path);
    }

    public static void notifyMediaAdded(Context context, String path) {
        scanFile(context, path);
    }

    public static void notifyGallery(Context context, String path) {
        scanFile(context, path);
    }

    public static void notifyGallery(String path) {
        scanFile(appContext(), path);
    }

    public static void scanMedia(String path) {
        scanFile(appContext(), path);
    }

    /** An exported video becomes visible in the gallery. */
    public static void handleExportedFile(String path) {
        scanFile(appContext(), path);
    }

    /** Adds the video to the media store with its path, name and type. */
    public static Uri insertMediaToGallery(Context context, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        try {
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Removes the media store rows of a deleted file. */
    public static void notifyMediaRemoved(Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Reads a picked file's media details straight from the file when the Uri names one (file
     * scheme): path, title (the metadata title, else the file name), duration, size and MIME type.
     * Any other Uri (a content Uri) gives null, leaving the caller to query the provider.
     */
    public static MediaEntity getMediaEntity(Context context, Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getPath() == null) {
            return null;
        }
        File file = new File(uri.getPath());
        if (!file.isFile()) return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            MediaEntity entity = new MediaEntity();
            entity.path = file.getAbsolutePath();
            entity.originPath = entity.path;
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            entity.title = title != null && !title.isEmpty() ? title : file.getName();
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            entity.duration = duration == null ? 0L : Long.parseLong(duration);
            entity.originDuration = entity.duration;
            entity.size = String.valueOf(file.length());
            entity.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            return entity;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

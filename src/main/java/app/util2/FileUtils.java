package app.util2;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** File checks and file operations on paths: existence, size, copy, move, delete, create. */
public final class FileUtils {

    private static final String[] MEDIA_EXTENSIONS = {
            "mp4", "m4v", "mov", "3gp", "3g2", "mkv", "webm", "avi", "ts", "flv", "wmv", "mpg", "mpeg",
            "mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "wma", "ape",
            "jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif"
    };

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFile(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    /** A path naming an existing file or directory. */
    public static boolean isValidPath(String path) {
        return exists(path);
    }

    /** An existing file with content. */
    public static boolean isValid(String path) {
        return isFile(path) && new File(path).length() > 0;
    }

    public static boolean isFileValid(String path) {
        return isValid(path);
    }

    public static boolean isNotEmpty(String path) {
        return isValid(path);
    }

    public static boolean hasMinSize(String path, long minBytes) {
        return isFile(path) && new File(path).length() >= minBytes;
    }

    /** Encoders need even frame sizes: true when width and height are both even. */
    public static boolean isValidSize(int width, int height) {
        return width % 2 == 0 && height % 2 == 0;
    }

    /** A media file by its extension (video, audio or image). */
    public static boolean isMediaFile(String path) {
        if (!isFile(path)) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : MEDIA_EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** True when the media file has an audio track. */
    public static boolean hasAudio(String path) {
        if (!isFile(path)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The absolute form of the path; null stays null. */
    public static String resolvePath(String path) {
        return path == null ? null : new File(path).getAbsolutePath();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(String path) {
        return path != null && !path.isEmpty() && delete(new File(path));
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Clears the directory of leftovers: the empty files an export or a conversion that stopped left in it. Its caller,
     * the export (ExportMurgeActivity), runs it on the output folder, which keeps the app's works (earlier exports,
     * compressed videos, extracted audio in its Audio folder, which the works list and the success screen read): they
     * stay.
     */
    public static void clearDir(String path) {
        if (path == null) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile() && child.length() == 0) {
                    delete(child);
                }
            }
        }
    }

    public static boolean mkdirs(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirectory(String path) {
        return mkdirs(path);
    }

    /** Creates the file (and its parent directories) if needed; null when it cannot be made. */
    public static File createFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return null;
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean rename(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        return new File(from).renameTo(new File(to));
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /**
     * Copies a file, making the target's directories. With {@code overwrite} false an existing
     * target is left as it is.
     */
    public static void copyFile(String src, String dst, boolean overwrite) throws IOException {
        File target = new File(dst);
        if (target.exists() && !overwrite) {
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
        }
    }

    public static void copy(String src, String dst, boolean overwrite) throws IOException {
        copyFile(src, dst, overwrite);
    }

    /** Copies a directory tree; {@code overwrite} as in {@link #copyFile}. */
    public static void copyDirectory(String src, String dst, boolean overwrite) throws IOException {
        File from = new File(src);
        if (!from.isDirectory()) {
            copyFile(src, dst, overwrite);
            return;
        }
        File to = new File(dst);
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("cannot create " + dst);
        }
        File[] children = from.listFiles();
        if (children != null) {
            for (File child : children) {
                copyDirectory(child.getPath(), new File(to, child.getName()).getPath(), overwrite);
            }
        }
    }

    /** Reads a text file from the app's assets as UTF-8. */
    public static String readAssetText(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

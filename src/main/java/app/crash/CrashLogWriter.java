/*
 * Writes crash text to a .txt file named from the current time, under the package's folder in
 * public Documents. From API level R (30), the file goes through MediaStore: a pending entry is
 * inserted, the bytes are copied into it, and an update publishes it. Below that level, the file
 * is written directly by its absolute path. The title, file name and relative path all come from
 * one currentTimeMillis reading.
 */
package app.crash;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import util.CloseUtils;
import util.CoroutineScopes;
import util.FileUtil;
import app.util2.Logger;
import util.ParseUtils;

/**
 * 将崩溃日志写入 Documents/{包名}/error/
 */
public abstract class CrashLogWriter {

    public static void saveCrashLog(Context context, String text) {
        String directoryPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                + "/" + context.getPackageName() + "/error/";
        long currentTimeMillis = System.currentTimeMillis();
        // The name has one-second resolution, so two reports in the same second get the same path.
        String title = "Crash_" + CoroutineScopes.formatDate(currentTimeMillis, "yyyy_MM_dd_HH_mm_ss");
        File file = new File(directoryPath, title + ".txt");
        String absolutePath = file.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.TITLE, title);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            String relativePath = FileUtil.getRelativePath(absolutePath);
            // When ParseUtils.existsInMediaStore reports this path, nothing is written, so on this
            // branch a repeated name drops the report.
            if (ParseUtils.existsInMediaStore(absolutePath, relativePath)) {
                return;
            }
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
            contentValues.put(MediaStore.MediaColumns.SIZE, text.length());
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000);
            contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeMillis / 1000);
            contentValues.put(
                    MediaStore.MediaColumns.DATE_EXPIRES,
                    (currentTimeMillis + DateUtils.DAY_IN_MILLIS) / 1000
            );
            // IS_PENDING 1 keeps the entry hidden while it is being written. DATE_EXPIRES, one day
            // ahead, lets the system remove the entry if it is never published.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = contentResolver.insert(
                    MediaStore.Files.getContentUri("external"),
                    contentValues
            );
            // A null Uri means the insert failed, and the report is then dropped without falling
            // back to the direct file write.
            if (uri == null) {
                return;
            }
            byte[] bytes = text.getBytes();
            OutputStream outputStream = null;
            ByteArrayInputStream byteArrayInputStream = null;
            try {
                try {
                    outputStream = contentResolver.openOutputStream(uri);
                    byteArrayInputStream = new ByteArrayInputStream(bytes);
                    CloseUtils.copy(byteArrayInputStream, outputStream, null, null);
                } catch (IOException e) {
                    // An IOException is only logged, and the entry is still published below,
                    // possibly with partial content.
                    Logger.e("IOUtil", e);
                }
                CloseUtils.closeQuietly(byteArrayInputStream);
                CloseUtils.closeQuietly(outputStream);
                // Clearing first makes the update touch only the two columns that publish the
                // entry and remove its expiry.
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                contentValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                contentResolver.update(uri, contentValues, null, null);
                return;
            } catch (Throwable e) {
                CloseUtils.closeQuietly(byteArrayInputStream);
                CloseUtils.closeQuietly(outputStream);
                throw e;
            }
        }
        FileUtil.createFile(absolutePath, true);
        CloseUtils.writeText(text, file);
    }
}

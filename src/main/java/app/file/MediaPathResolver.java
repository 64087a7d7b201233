/*
 * resolve returns a Result whose path is null on any failure, so callers check isSuccess before
 * getPath.
 */
package app.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picker's result into a file path: a file Uri gives its path; a content Uri is copied
 * into the given folder (the app's cache when none is given).
 */
public final class MediaPathResolver {

    public static final class Result {
        private final String path;

        Result(String path) {
            this.path = path;
        }

        public boolean isSuccess() {
            return path != null;
        }

        public String getPath() {
            return path;
        }
    }

    private MediaPathResolver() {
    }

    public static Result resolve(Context context, Intent data, String targetDir) {
        // A null intent or an intent without a data Uri gives a failed Result.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return new Result(null);
        }
        // A file Uri's path is returned as is, with nothing copied or checked.
        if ("file".equals(uri.getScheme())) {
            return new Result(uri.getPath());
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        // The mkdirs result is not checked; if the folder cannot be made, opening the output
        // stream throws and the catch reports failure.
        dir.mkdirs();
        File out = new File(dir, "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // A null stream from the content resolver counts as failure.
            if (in == null) {
                return new Result(null);
            }
            byte[] buffer = new byte[8192];
            int n;
            // The copy stops when read returns 0 or -1.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return new Result(out.getAbsolutePath());
        } catch (Exception e) {
            // Any failure while opening or copying deletes the partial copy before the failed
            // Result is returned.
            out.delete();
            return new Result(null);
        }
    }
}

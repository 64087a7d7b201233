package util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stream helpers: quiet close, copy, and reading/writing whole texts. */
public final class CloseUtils {

    /** Told how many bytes a copy has moved so far. */
    public interface ProgressListener {
        void onProgress(long copied);
    }

    private CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /**
     * Copies the input to the output; {@code buffer} may be null for a default one and
     * {@code listener} null for no progress reports. Neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out, byte[] buffer, ProgressListener listener)
            throws IOException {
        byte[] buf = buffer != null ? buffer : new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
            if (listener != null) {
                listener.onProgress(total);
            }
        }
        out.flush();
        return total;
    }

    /** Writes the text to the file as UTF-8, replacing what was there; a failed write is printed, not thrown (crash logging must not fail). */
    public static void writeText(String text, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads the whole stream as text in the given encoding (UTF-8 when null) and closes it. */
    public static String readString(InputStream in, String encoding) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(input, out, null, null);
            Charset charset = encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            return null;
        }
    }
}

package yn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writing a whole text to a file. */
public final class CloseUtils {

    private CloseUtils() {
    }

    /** Writes the text as UTF-8, replacing the file's content; a failed write is printed and deletes the file, so the caller's rename fails. */
    public static void writeToFile(String text, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }
}

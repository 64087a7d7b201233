package storage;

import android.graphics.Bitmap;

import com.prisario.videoeditor.utils.FileUtil;

/** Writes a bitmap to a file path (PNG for ".png", JPEG otherwise). */
public final class BitmapSaver {

    private BitmapSaver() {
    }

    public static boolean save(Bitmap bitmap, String path) {
        return FileUtil.saveBitmap(bitmap, path);
    }
}

/*
 * Builds the bitmap items for a template: a title image followed by three images whose names end
 * in 1_1, 9_16 and 16_9, all loaded from under the base path.
 */
package app.jalnolix;

import android.graphics.Bitmap;

import app.bitmaptemplate.BitmapTemplateBase;
import app.util.ListUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import java.util.List;

public final class NewYear3BitmapTemplate extends BitmapTemplateBase {
    @Override
    public List createItems() {
        // Index 0 is the title and indexes 1 to 3 follow the array order. Each call reloads all
        // four images.
        return ListUtils.listOf(new Bitmap[]{
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyear3_title"),
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyear3_1_1"),
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyear3_9_16"),
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyear3_16_9")
        });
    }
}

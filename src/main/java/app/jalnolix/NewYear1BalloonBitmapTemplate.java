/*
 * Builds the bitmap items for a template in a fixed order: left balloon, right balloon, then the
 * title image, each loaded from under the base path.
 */
package app.jalnolix;

import android.graphics.Bitmap;

import app.bitmaptemplate.BitmapTemplate;
import app.util.ListUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import java.util.List;

public final class NewYear1BalloonBitmapTemplate extends BitmapTemplate {
    @Override
    public List createItems() {
        // Loading happens on every call. The item index follows this array order, so reordering
        // the entries changes which image each index refers to.
        return ListUtils.listOf(new Bitmap[]{
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyear1_balloon_l"),
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyear1_balloon_r"),
                BitmapLoader.loadBitmap(AppConfig.basePath + "/newyear1_title")
        });
    }
}

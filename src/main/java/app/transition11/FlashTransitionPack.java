/*
 * Four-item template that uses a white flash transition between all items and gives each item one
 * bitmap chosen by aspect. The square, landscape and portrait methods load images numbered 1 to 4
 * from AppConfig.resourceDir, adding the fileSuffix from the base class. Any index outside 0 to 3
 * yields an empty list, in line with the item count of 4.
 */
package app.transition11;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import app.imagecache.AppConfig;
import app.music.PagTemplate;
import app.util2.BitmapLoader;
import app.util.ListUtils;

public final class FlashTransitionPack extends PagTemplate {

    @Override
    public int getItemCount() {
        // Matches the four cases handled in each item method below.
        return 4;
    }

    @Override
    public TransitionFilter getTransitionFilter(int index) {
        // The same transition type is created for every index.
        return TransitionFactory.create(TransitionType.FLASH_WHITE);
    }

    @Override
    public List getSquareItems(int index) {
        Bitmap bitmap = null;
        // Index 0 to 3 selects image number index + 1, so index 2 loads "/11_3"; other indices
        // return before any load.
        switch (index) {
            case 0:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/11_1" + fileSuffix);
                break;
            case 1:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/11_2" + fileSuffix);
                break;
            case 2:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/11_3" + fileSuffix);
                break;
            case 3:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/11_4" + fileSuffix);
                break;
            default:
                return ListUtils.emptyList();
        }
        return ListUtils.listOf(bitmap);
    }

    @Override
    public List getLandscapeItems(int index) {
        Bitmap bitmap = null;
        // Same index mapping as the square set, using the "/169_" images, so index 0 loads
        // "/169_1".
        switch (index){
            case 0:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/169_1" + fileSuffix);
                break;
            case 1:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/169_2" + fileSuffix);
                break;
            case 2:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/169_3" + fileSuffix);
                break;
            case 3:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/169_4" + fileSuffix);
                break;
            default:
                return ListUtils.emptyList();
        }
        return ListUtils.listOf(bitmap);
    }

    @Override
    public List getPortraitItems(int index) {
        Bitmap bitmap = null;
        // Same index mapping again, using the "/916_" images, so index 3 loads "/916_4".
        switch (index){
            case 0:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/916_1" + fileSuffix);
                break;
            case 1:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/916_2" + fileSuffix);
                break;
            case 2:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/916_3" + fileSuffix);
                break;
            case 3:
                bitmap = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/916_4" + fileSuffix);
                break;
            default:
                return ListUtils.emptyList();
        }
        return ListUtils.listOf(bitmap);
    }

}

/*
 * Decodes the Android drawable resources listed in a subclass's id table into bitmaps for one
 * frame and aspect ratio. itemsFor records the ratio, wraps the frame index by the row count,
 * picks a row through overridable per-ratio hooks, and toBitmaps decodes each id. The fixed-ratio
 * methods only forward to itemsFor.
 */
package app.music;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.prisario.mediasdk.module.entity.RatioType;

import app.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BitmapProvider extends PagTemplate {
    protected abstract int[][] idTable();

    protected int[] idsAt1x1(int frameIndex) {
        return idsAt(frameIndex);
    }

    protected int[] idsAt3x4(int frameIndex) {
        return idsAt(frameIndex);
    }

    protected int[] idsAt4x3(int frameIndex) {
        // 4:3 falls back to the row from the 16:9 hook unless this hook is overridden.
        return idsAt16x9(frameIndex);
    }

    protected int[] idsAt16x9(int frameIndex) {
        return idsAt(frameIndex);
    }

    @Override
    public int count() {
        return idTable().length;
    }

    @Override
    public int startIndex() {
        return 0;
    }

    @Override
    public List itemsFor(RatioType companion, int frameIndex) {
        this.companion = companion;

        // With 3 rows, frame 4 maps to row 1; an empty table divides by zero here.
        frameIndex = frameIndex % count();
        int[] ids;
        switch (companion) {
            case NONE:
                ids = new int[0];
                break;
            case _1_1:
                ids = idsAt1x1(frameIndex);
                break;
            case _3_4:
                ids = idsAt3x4(frameIndex);
                break;
            case _4_3:
                ids = idsAt4x3(frameIndex);
                break;
            case _16_9:
                ids = idsAt16x9(frameIndex);
                break;
            default:
                ids = idsAt(frameIndex);
                break;
        }
        return toBitmaps(ids);
    }

    @Override
    public List itemsFor1x1(int frameIndex) {
        return itemsFor(RatioType._1_1, frameIndex);
    }

    @Override
    public List itemsFor16x9(int frameIndex) {
        return itemsFor(RatioType._16_9, frameIndex);
    }

    @Override
    public List itemsFor3x4(int frameIndex) {
        return itemsFor(RatioType._3_4, frameIndex);
    }

    @Override
    public List itemsFor4x3(int frameIndex) {
        return itemsFor(RatioType._4_3, frameIndex);
    }

    @Override
    public List itemsFor9x16(int frameIndex) {
        return itemsFor(RatioType._9_16, frameIndex);
    }

    public List toBitmaps(int[] idArray) {
        List bitmaps = new ArrayList();
        // Decoding uses the resources of the context ImageLoader holds, so that context must be
        // available before any row is decoded.
        Resources resources = ImageLoader.getInstance().getContext().getResources();

        for (int resourceId : idArray) {
            // decodeResource returns null for a resource it cannot decode, and such nulls are
            // added unfiltered, keeping one list slot per id.
            bitmaps.add(BitmapFactory.decodeResource(resources, resourceId));
        }
        return bitmaps;
    }

    /**
     * Through itemsFor the index is already wrapped; this second modulo matters when a subclass
     * hook passes a raw index.
     */
    protected int[] idsAt(int frameIndex) {
        // 取余 为了防止越界。
        return idTable()[frameIndex % idTable().length];
    }
}

/*
 * Describes a three-page template made of fixed resource path groups, per-position frame
 * durations, a fade-in transition for every position, and overlay bitmap lists for three layouts.
 * Each layout method loads its own base image followed by overlays chosen by position modulo 3.
 * The overlay sets are identical across the three layout methods; only the base image differs.
 */
package app.theme.dynamic2;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.music.PagTemplate;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import app.util.ListUtils;

public final class DynamicTheme extends PagTemplate {

    /**
     * Holds three groups, one per page, matching the count returned by getPageCount; only the
     * second group holds two paths.
     */
    private final String[][] resourcePaths = new String[][]{
            {"/1title_dynamic"},
            {"/2t_dynamic", "/2text_dynamic"},
            {"/3f_dynamic"}


    };

    @Override
    public int getPageCount() {
        return 3;
    }

    @Override
    public long getFrameDuration(int position) {
        long duration = 0;

        // Durations repeat every 12 positions, so position 13 gives 13 % 12 = 1 and 3533.
        // Remainder 11 has no case of its own and falls to the default 3491, as does any negative
        // remainder.
        switch (position % 12) {
            case 0:
                duration = 2033;
                break;
            case 1:
                duration = 3533;
                break;
            case 2:
            case 4:
            case 7:
            case 10:
                duration = 3567;
                break;
            case 3:
            case 6:
            case 8:
            case 9:
                duration = 3550;
                break;
            case 5:
                duration = 3566;
                break;
            default:
                duration = 3491;
                break;
        }

        return duration;
    }

    @Override
    public String[][] getResourcePaths(RatioType ratioType) {
        // The ratio type is ignored, and every call returns this same array instance.
        return resourcePaths;
    }

    @Override
    public TransitionFilter getTransition(int position) {
        // The position is ignored, and each call asks the factory for a FADE_IN transition.
        return TransitionFilterFactory.create(TransitionType.FADE_IN);
    }

    @Override
    public List getFirstLayoutBitmaps(int position) {
        // Positions 0, 3, 6 and so on yield three bitmaps (base plus /1lt and /1rt), and 1, 4, 7
        // yield three with /2lb and /2rb. Every other remainder, including 2 and any negative
        // value, yields only two: base plus /3text.
        switch (position % 3) {
            case 0:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/11"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/1lt"), BitmapLoader.loadBitmap(AppConfig.basePath + "/1rt")});
            case 1:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/11"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/2lb"), BitmapLoader.loadBitmap(AppConfig.basePath + "/2rb")});
            default:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/11"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/3text")});
        }
    }

    @Override
    public List getSecondLayoutBitmaps(int position) {
        // Same overlays as the first layout, with /169 as the base image.
        switch (position % 3) {
            case 0:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/169"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/1lt"), BitmapLoader.loadBitmap(AppConfig.basePath + "/1rt")});
            case 1:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/169"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/2lb"), BitmapLoader.loadBitmap(AppConfig.basePath + "/2rb")});
            default:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/169"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/3text")});
        }
    }

    @Override
    public List getThirdLayoutBitmaps(int position) {
        // Same overlays again, with /916 as the base image.
        switch (position % 3) {
            case 0:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/916"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/1lt"), BitmapLoader.loadBitmap(AppConfig.basePath + "/1rt")});
            case 1:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/916"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/2lb"), BitmapLoader.loadBitmap(AppConfig.basePath + "/2rb")});
            default:
                return ListUtils.toList(new Bitmap[]{BitmapLoader.loadBitmap(AppConfig.basePath + "/916"),
                        BitmapLoader.loadBitmap(AppConfig.basePath + "/3text")});
        }
    }
}

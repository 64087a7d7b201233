/*
 * Places three corner images on screen as separate BackgroundFilter layers (top-right,
 * bottom-right and bottom-left) alongside the Sport1Action class named in getActionClasses. The
 * lifecycle calls forward to each layer in turn. onCreate creates the layers, onDraw draws them
 * after the parent, and onDestroy recycles their bitmaps and destroys them. onSizeChanged loads
 * each image on first use, asks BackgroundFilter for that corner's placement values, shifts every
 * coordinate pair by 0.1 on both axes and applies the result.
 */
package app.theme.decor;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.theme.render.ActionFactory;
import app.util2.BitmapLoader;

import app.util.ListUtils;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.themecontent.sport.sport1.Sport1Action;

import java.util.List;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public final class CornerDecorAction extends ActionFactory.ActionListProvider {

    /**
     * A layer's bitmap stays null until the first onSizeChanged loads it. onSizeChanged and
     * onDestroy both test that null, so sizing can run many times but each image is loaded once.
     */
    private final BackgroundFilter topRightLayer = new BackgroundFilter();
    private final BackgroundFilter bottomRightLayer = new BackgroundFilter();
    private final BackgroundFilter bottomLeftLayer = new BackgroundFilter();

    @Override
    public List getActionClasses() {
        // Reports one action class, Sport1Action, to the provider.
        return ListUtils.of(new Class[]{Sport1Action.class});
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.topRightLayer.create();
        this.bottomRightLayer.create();
        this.bottomLeftLayer.create();
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Layers are drawn after super.onDraw, in the fixed order top-right, bottom-right,
        // bottom-left.
        this.topRightLayer.draw();
        this.bottomRightLayer.draw();
        this.bottomLeftLayer.draw();
    }

    @Override
    public void onSizeChanged(int x, int y, int screenW, int screenH, int offsetX, int offsetY) {
        super.onSizeChanged(x, y, screenW, screenH, offsetX, offsetY);
        // Only the first size change loads the image; later ones reuse the layer's bitmap and only
        // recompute its placement.
        if (this.topRightLayer.getBitmap() == null) {
            Bitmap bitmap = BitmapLoader.loadBitmap(AppConfig.imageDir + "/rt" +
                    AppConfig.imageSuffix);
            this.topRightLayer.initTexture(bitmap);

        }
        
        // The top-right layer passes 3f as the last argument, while both bottom layers pass 2f.
        // Width and height are read back through getBitmap, so the layer must hold a bitmap at
        // this point.
        float[] ratios = BackgroundFilter.adjustScalingWithoutSettingCube(this.topRightLayer,
                screenW, screenH, this.topRightLayer.getBitmap().getWidth(),
                this.topRightLayer.getBitmap().getHeight(),
                AnimateInfo.ORIENTATION.RIGHT_TOP, 0f, 3f);

        // A null result means adjustScalingByCube is not called for this layer on this size
        // change.
        if (ratios != null) {
            // 每次处理一对 x、y 坐标
            IntProgression progression = RangesKt.step(RangesKt.until(0, 8), 2);
            int j = progression.getFirst();
            int last = progression.getLast();
            int step = progression.getStep();
            // With these fixed bounds (first 0, last 6, step 2) the guard always passes. The loop
            // ends when j equals last, not by a separate bound check.
            if (step > 0 && j <= last || step < 0 && last <= j) {
                while (true) {
                    // The top-right shift lowers x and raises y by 0.1, so a pair (0.8, 0.9)
                    // becomes (0.7, 1.0).
                    ratios[j] -= 0.1f;
                    ratios[j + 1] += 0.1f;
                    if (j == last) {
                        break;
                    }
                    j += step;
                }
            }
            this.topRightLayer.adjustScalingByCube(ratios);
        }
        if (this.bottomRightLayer.getBitmap() == null) {
            Bitmap bitmap = BitmapLoader.loadBitmap(AppConfig.imageDir + "/rb" +
                    AppConfig.imageSuffix);
            this.bottomRightLayer.initTexture(bitmap);

        }
        
        float[] ratios2 = BackgroundFilter.adjustScalingWithoutSettingCube(this.bottomRightLayer,
                screenW, screenH,
                this.bottomRightLayer.getBitmap().getWidth(),
                this.bottomRightLayer.getBitmap().getHeight(),
                AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0f, 2f);
        if (ratios2 != null) {
            IntProgression progression = RangesKt.step(RangesKt.until(0, 8), 2);
            int j = progression.getFirst();
            int last = progression.getLast();
            int step = progression.getStep();
            if (step > 0 && j <= last || step < 0 && last <= j) {
                while (true) {
                    // The bottom-right shift lowers both values, so (0.8, -0.9) becomes (0.7,
                    // -1.0).
                    ratios2[j] -= 0.1f;
                    ratios2[j + 1] -= 0.1f;
                    if (j == last) {
                        break;
                    }
                    j += step;
                }
            }

            this.bottomRightLayer.adjustScalingByCube(ratios2);
        }
        if (this.bottomLeftLayer.getBitmap() == null) {
            Bitmap bitmap = BitmapLoader.loadBitmap(AppConfig.imageDir + "/lb" +
                    AppConfig.imageSuffix);
            this.bottomLeftLayer.initTexture(bitmap);

        }
        
        float[] ratios3 = BackgroundFilter.adjustScalingWithoutSettingCube(this.bottomLeftLayer,
                screenW, screenH,
                this.bottomLeftLayer.getBitmap().getWidth(),
                this.bottomLeftLayer.getBitmap().getHeight(),
                AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0f, 2f);
        if (ratios3 != null) {
            IntProgression progression = RangesKt.step(RangesKt.until(0, 8), 2);
            int j = progression.getFirst();
            int last = progression.getLast();
            int step = progression.getStep();
            if (step > 0 && j <= last || step < 0 && last <= j) {
                while (true) {
                    // The bottom-left shift raises x and lowers y, so (-0.8, -0.9) becomes (-0.7,
                    // -1.0).
                    ratios3[j] += 0.1f;
                    ratios3[j + 1] -= 0.1f;
                    if (j == last) {
                        break;
                    }
                    j += step;
                }
            }
            this.bottomLeftLayer.adjustScalingByCube(ratios3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps are recycled before each layer's own onDestroy. The null check covers a layer
        // whose image was never loaded because onSizeChanged never ran.
        Bitmap trBitmap = this.topRightLayer.getBitmap();
        if (trBitmap != null) {
            trBitmap.recycle();
        }
        this.topRightLayer.onDestroy();
        Bitmap brBitmap = this.bottomRightLayer.getBitmap();
        if (brBitmap != null) {
            brBitmap.recycle();
        }
        this.bottomRightLayer.onDestroy();
        Bitmap blBitmap = this.bottomLeftLayer.getBitmap();
        if (blBitmap != null) {
            blBitmap.recycle();
        }
        this.bottomLeftLayer.onDestroy();
    }
}

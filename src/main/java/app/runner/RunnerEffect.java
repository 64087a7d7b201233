/*
 * Layers a fixed runner image over a single full-timeline clip, places a PAG particle by its right
 * and bottom edges, and writes the clip's ordinal into the particle's text. The runner image lives
 * in one BackgroundFilter. That filter is created in onCreate, textured once and placed in
 * onSizeChanged, drawn after the base frame in onDraw and freed in onDestroy. loadItem supplies
 * the clip as one GlFilter, and adjustLayout shifts that filter's cube the opposite way to the
 * runner image's shift.
 */
package app.runner;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.imagecache.AppConfig;
import app.theme.render.ActionFactory;
import app.util2.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import org.libpag.PAGFile;
import org.libpag.PAGText;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class RunnerEffect extends ActionFactory.ActionListProvider {

    /**
     * Shared by the lifecycle methods below: onCreate creates it before onDraw draws it, and
     * onSizeChanged fills its texture only while getBitmap() is null.
     */
    private final BackgroundFilter runnerFilter = new BackgroundFilter();

    @Override
    protected List timeRanges() {
        // A single BitmapEntity from 0 to Long.MAX_VALUE, so one range covers the whole timeline.
        return CollectionsKt.listOf(new BitmapEntity(0, Long.MAX_VALUE));
    }

    @Override
    protected void applyMatrix(int idx, FilterItem effectFilter) {
        if (effectFilter != null) {
            PAGNoBgParticle bgParticle = effectFilter.getParticle();
            if (bgParticle != null) {
                PAGFile pagFile = bgParticle.getPagFile();
                if (pagFile != null) {
                    Matrix m = new Matrix();
                    // Scales the PAG content to 30% and offsets it so its scaled right and bottom
                    // edges sit at 95% of the view; e.g. mWidth 1080 and a 400-wide file give
                    // originX 1026 - 120 = 906, so the content spans 906 to 1026.
                    float originX = 0.95f * mWidth - pagFile.width() * 0.3f;
                    float originY = 0.95f * mHeight - pagFile.height() * 0.3f;
                    m.postScale(0.3f, 0.3f);
                    m.postTranslate(originX, originY);
                    pagFile.setMatrix(m);
                }
            }
        }

        // Only the first item also gets the base class's matrix, while the PAG placement above
        // runs for every index.
        if (idx == 0) {
            super.applyMatrix(idx, effectFilter);
        }
    }

    @Override
    protected void loadItem(MediaItem element, int index) {
        if (element != null) {
            // Each call discards earlier filters and keeps one GlFilter fed from the first entry
            // of getDynamicMitmaps(); a null element leaves filters as they were.
            filters = new ArrayList<>();
            GlFilter glFilter = new GlFilter();
            glFilter.setBitmaps((List) element.getDynamicMitmaps().get(0));
            filters.add(glFilter);
        }
    }

    @Override
    protected void adjustLayout(int entryType, int rawWidth, int rawHeight) {
        super.adjustLayout(entryType, rawWidth, rawHeight);

        // With no filters there is no cube, and the shift below is skipped.
        float[] matrix = filters != null && filters.get(0) != null
            ? ((GlFilter) filters.get(0)).computeScalingCube(rawWidth, rawHeight, AnimateInfo.ORIENTATION.RIGHT_TOP, 0, 2)
            : null;

        if (matrix != null) {
            // Walks the four (x, y) vertex pairs of the cube
            IntProgression gridModel = RangesKt.step(
                RangesKt.until(0, 8), 2);

            int firstIndex = gridModel.getFirst();
            int lastIndex = gridModel.getLast();
            int step = gridModel.getStep();

            // The progression is 0, 2, 4, 6 (last 6, step 2), so this guard always passes and the
            // loop writes indices 0 through 7, which the cube must contain.
            if ((step > 0 && firstIndex <= lastIndex) || (step < 0 && lastIndex <= firstIndex)) {
                while (true) {
                    // Moves each vertex by -0.1 in x and +0.1 in y, the reverse of the shift in
                    // onSizeChanged.
                    matrix[firstIndex] -= 0.1f;
                    matrix[firstIndex + 1] += 0.1f;

                    if (firstIndex == lastIndex) break;
                    firstIndex += step;
                }
            }

            if (filters != null) {
                GlFilter firstFilter = (GlFilter) filters.get(0);
                if (firstFilter != null) {
                    firstFilter.adjustScalingByCube(matrix);
                }
            }
        }
    }

    @Override
    public List getActions() {
        return CollectionsKt.listOf(new Class[]{EmptyBlurAction.class});
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runnerFilter.create();
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Drawn after the base frame, so the runner image is issued last in each frame.
        runnerFilter.draw();
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight) {
        super.onSizeChanged(x, y, width, height, surfaceWidth, surfaceHeight);

        // The image is loaded only once; later size changes reuse the texture and only recompute
        // its placement.
        if (runnerFilter.getBitmap() == null) {
            String imgPath = AppConfig.resourceDir + "/runner" + AppConfig.fileSuffix;
            android.graphics.Bitmap bmp = BitmapLoader.loadBitmap(imgPath);
            runnerFilter.initTexture(bmp);
            Unit u = Unit.INSTANCE;
        }

        // Fits the image to the new view with LEFT_BOTTOM orientation from the image's own size,
        // then shifts every vertex by +0.1 in x and -0.1 in y before applying the cube.
        float[] matrix = BackgroundFilter.adjustScalingWithoutSettingCube(
            runnerFilter, width, height,
            runnerFilter.getBitmap().getWidth(), runnerFilter.getBitmap().getHeight(),
            AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 2);

        if (matrix != null) {
            // Walks the four (x, y) vertex pairs of the cube
            IntProgression gridModel = RangesKt.step(
                RangesKt.until(0, 8), 2);

            int firstIndex = gridModel.getFirst();
            int lastIndex = gridModel.getLast();
            int step = gridModel.getStep();

            if ((step > 0 && firstIndex <= lastIndex) || (step < 0 && lastIndex <= firstIndex)) {
                while (true) {
                    matrix[firstIndex] += 0.1f;
                    matrix[firstIndex + 1] -= 0.1f;

                    if (firstIndex == lastIndex) break;
                    firstIndex += step;
                }
            }

            runnerFilter.adjustScalingByCube(matrix);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled after the base teardown and before the filter itself is
        // destroyed.
        Bitmap bmp = runnerFilter.getBitmap();
        if (bmp != null) bmp.recycle();
        runnerFilter.onDestroy();
    }

    @Override
    public void updateText(ParticleTransitionRenderer renderer, MediaItem mediaItem, int ordinal) {
        super.updateText(renderer, mediaItem, ordinal);

        // Writes the ordinal into text layer 0 of the first effect filter's PAG file, e.g. ordinal
        // 3 becomes "3"; effectFilters needs at least one entry.
        PAGNoBgParticle noBgParticle = ((FilterItem) effectFilters.get(0)).getParticle();
        if (noBgParticle != null) {
            PAGFile pagFile = noBgParticle.getPagFile();
            if (pagFile != null) {
                PAGText textInfo = pagFile.getTextData(0);
                textInfo.text = String.valueOf(ordinal);
                pagFile.replaceText(0, textInfo);
            }
        }
    }
}

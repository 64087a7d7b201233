/*
 * Builds a theme that shows five full-frame bitmaps in back-to-back time windows from 0 to 6350 ms
 * and places a PAG particle overlay for each filter. initBitmaps keeps the supplied bitmaps and
 * registers one entity per window. onSizeChanged later re-points the targets to the bitmaps that
 * fit the new view shape. updateParticleMatrix positions each particle file from the current width
 * and height. The list is read as groups of three shape variants per window, so the portrait case
 * reads index 14 and needs fifteen entries.
 */
package app.theme.pag;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.FilterItem;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;

import app.util.ListUtils;

import app.theme.render.BaseTheme;

public final class PagParticleTheme extends BaseTheme {
    /**
     * Kept for the theme's lifetime so onSizeChanged can pick variants again; indices are always
     * read from the front of the list.
     */
    private final ArrayList<Bitmap> bitmaps;

    public PagParticleTheme() {
        bitmaps = new ArrayList<>();
    }

    @Override
    protected int getFrameCount() {
        return 14;
    }

    @Override
    protected ArrayList createActions(int frame, long time) {
        ArrayList beans = new ArrayList<>();
        // Each frame gets a single move action built from the time, cast to int, and the current
        // view size.
        beans.add(new MoveActionBuilder((int) time, width, height, true).build());
        return beans;
    }

    @Override
    protected List<BitmapEntity> getTimeRanges() {
        // The second window, 4250 to 6350 ms, is the same span as the last entity registered in
        // initBitmaps.
        return ListUtils.listOf(new BitmapEntity[]{
                new BitmapEntity(700L, 1450L),
                new BitmapEntity(4250L, 6350L)});
    }

    @Override
    protected boolean initBitmaps(List<Bitmap> datas) {
        // A null list adds nothing; if the list then holds too few entries, bitmaps.get throws
        // IndexOutOfBoundsException.
        if (datas != null) {
            bitmaps.addAll(datas);
        }
        // Selects the shape variant: 0 for square, 1 for landscape, 2 for portrait. Adding 3, 6, 9
        // or 12 moves to the matching variant of the next window. For example, a 1080x1920 view
        // reads entries 2, 5, 8, 11 and 14.
        int index;
        if (width == height) {
            index = 0;
        } else if (width < height) {
            index = 2;
        } else {
            index = 1;
        }
        // The last two arguments are the start and end in ms, and the third is their difference,
        // so the windows run 0, 3200, 3550, 3900, 4250 and 6350, ending at getDuration.
        BitmapEntity entity = new BitmapEntity(0, 0, 3200, 0L, 3200L);
        entity.setBitmap(bitmaps.get(index));
        addBitmapEntity(entity);
        entity = new BitmapEntity(0, 0, 350, 3200L, 3550L);
        entity.setBitmap(bitmaps.get(index + 3));
        addBitmapEntity(entity);
        entity = new BitmapEntity(0, 0, 350, 3550L, 3900L);
        entity.setBitmap(bitmaps.get(index + 6));
        addBitmapEntity(entity);
        entity = new BitmapEntity(0, 0, 350, 3900L, 4250L);
        entity.setBitmap(bitmaps.get(index + 9));
        addBitmapEntity(entity);
        entity = new BitmapEntity(0, 0, 2100, 4250L, 6350L);
        entity.setBitmap(bitmaps.get(index + 12));
        addBitmapEntity(entity);
        return true;
    }

    @Override
    protected void updateParticleMatrix(int id, FilterItem filter) {
        super.updateParticleMatrix(id, filter);
        // Filter 0 gets a scaled particle pushed down by scaleY times the height. For example, a
        // 1920x1080 view with a 1000x1000 file gives scale 0.5, x = (1920-500)/2 = 710 and y =
        // 1080*0.17 + (1080-500)/2 = 473.6.
        if (id == 0) {
            float scale;
            float scaleY;
            if (width < height) {
                scaleY = 0.25f;
                scale = 0.75f;
            } else {
                if (width > height) {
                    scaleY = 0.17f;
                    scale = 0.5f;
                } else {
                    scaleY = 0.2f;
                    scale = 0.75f;
                }
            }
            if (filter != null) {
                PAGNoBgParticle particle = filter.getParticle();
                if (particle != null) {
                    PAGFile file = particle.getPagFile();
                    if (file != null) {
                        Matrix matrix = new Matrix();
                        // The scale is applied before the translation, so the translation is in
                        // output pixels and centres the already-scaled file.
                        matrix.postScale(scale, scale);
                        matrix.postTranslate((width - file.width() * scale) / 2, height * scaleY + (height - file.height() * scale) / 2);
                        file.setMatrix(matrix);
                    }
                }
            }
            if (filter != null) {
                // The filter matrix is reset on every call to the same flipped copy of the
                // original matrix in both branches.
                filter.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
            }
        } else {
            if (filter != null) {
                PAGNoBgParticle particle = filter.getParticle();
                if (particle != null) {
                    PAGFile file = particle.getPagFile();
                    if (file != null) {
                        Matrix matrix = new Matrix();
                        // Other filters keep their native size. They are centred horizontally;
                        // portrait and square views centre them vertically and shift them down by
                        // 30% or 20% of the height, and landscape views align them to the bottom
                        // edge.
                        if (width < height) {
                            matrix.postTranslate(((float) width - file.width()) / 2, height * 0.3f + ((float) height - file.height()) / 2);
                        } else if (width > height) {
                            matrix.postTranslate(((float) width - file.width()) / 2, height - file.height());
                        } else {
                            matrix.postTranslate(((float) width - file.width()) / 2, height * 0.2f + ((float) height - file.height()) / 2);
                        }
                        file.setMatrix(matrix);
                    }
                }
            }
            if (filter != null) {
                filter.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
            }
        }
    }

    @Override
    protected void updateTarget(int index, ActionTarget2 target) {
        if (target != null) {
            target.update();
        }
    }

    @Override
    protected Void getPlaceholder(int index) {
        return null;
    }

    @Override
    public void onSizeChanged(int surfaceW, int surfaceH, int viewW, int viewH, int outputW, int outputH) {
        // Width and height are stored first, because the variant choice below and the later matrix
        // updates read them.
        super.width = viewW;
        super.height = viewH;
        int index;
        if (width == height) {
            index = 0;
        } else if (width < height) {
            index = 2;
        } else {
            index = 1;
        }
        // Targets 0 to 4 get the same group offsets used in initBitmaps, so the list must hold at
        // least five targets.
        targets.get(0).getBitmapEntity().setBitmap(bitmaps.get(index));
        targets.get(1).getBitmapEntity().setBitmap(bitmaps.get(index + 3));
        targets.get(2).getBitmapEntity().setBitmap(bitmaps.get(index + 6));
        targets.get(3).getBitmapEntity().setBitmap(bitmaps.get(index + 9));
        targets.get(4).getBitmapEntity().setBitmap(bitmaps.get(index + 12));
        super.onSizeChanged(surfaceW, surfaceH, viewW, viewH, outputW, outputH);
    }

    @Override
    protected int getDuration() {
        return 6350;
    }
}

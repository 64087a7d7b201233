/*
 * Extends DirectionalBlurAction with a doubled cycle, six timing entries, size-dependent alignment
 * of each target and a background filter drawn after every frame. The filter is created on the
 * first bind of item 0 and sized from that item's first mipmap bitmap. onSurfaceChanged, drawFrame
 * and onDestroy forward to the filter only while it exists. Target 3 gets a 2400 scaling enter
 * that is rebuilt on each size change, and the other targets get a 1200 slide enter set once.
 */
package app.zoom;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SlideMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ScaleAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.blur.DirectionalBlurAction;

public class ZoomAction extends DirectionalBlurAction {

    /**
     * Null until item 0 is bound; onDestroy resets it so a later bind can create it again.
     */
    BackgroundFilter filter = null;
    int bitmapWidth;
    int bitmapHeight;

    /**
     * Twice the parent's length; a parent value of 3 would give 6.
     */
    @Override
    protected int getCycleLength() {
        return 2 * super.getCycleLength();
    }

    @Override
    protected BitmapEntity createTiming(int index) {
        // The last two arguments chain without gaps, from 0–2800 and 2800–5200 up to 13600–17200.
        // Index 3's first value, 2400, matches the enter length in applyEnterAnimation. Indices
        // past 5 get null.
        switch (index) {
            case 0:
                return new BitmapEntity(1200, 1600, 0, 0, 2800);
            case 1:
                return new BitmapEntity(1200, 1200, 0, 2800, 5200);
            case 2:
                return new BitmapEntity(1200, 1200, 0, 5200, 7600);
            case 3:
                return new BitmapEntity(2400, 1200, 0, 7600, 11200);
            case 4:
                return new BitmapEntity(1200, 1200, 0, 11200, 13600);
            case 5:
                return new BitmapEntity(1200, 1200, 0, 13600, 17200);
        }
        return null;
    }


    @Override
    protected void configureTarget(final int index, ActionTarget2 actionTarget) {
        // These targets get their enter motion once, here; their size listener only re-aligns
        // them.
        if (index != 3) {
            actionTarget.setOnSizeChangedListener((w, h) -> {
                applySizeAnimation(actionTarget, w, h);
            });
            // Float.MIN_VALUE is the smallest positive float, not a negative one, so this
            // translation is nonzero but visually nil.
            actionTarget.setEnterBuilder(new MoveActionBuilder(1200).translate(Float.MIN_VALUE, 0, 0, 0));
            actionTarget.applyBuilders();
            actionTarget.getEnterAnimation().addAction(new SlideMoveAction(true, false, false, false));
        } else {
            // Each size change for target 3 runs setEnterBuilder, applyBuilders and addAction
            // again inside applyEnterAnimation.
            actionTarget.setOnSizeChangedListener((w, h) -> {
                applyEnterAnimation(actionTarget, w, h);
            });
        }
        // Fires the listener once with the current surface size, so alignment applies before any
        // resize.
        actionTarget.onSizeChanged(surfaceWidth, surfaceHeight);
    }

    private static void applySizeAnimation(ActionTarget2 t, int w, int h) {
        // Portrait uses 1.5, while landscape and square (w == h) use 2.0.
        if (w < h) {
            t.align(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.5f);
        } else {
            t.align(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 2.0f);
        }
    }

    private static void applyEnterAnimation(ActionTarget2 t, int w, int h) {
        if (w < h) {
            t.align(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.5f);
        } else {
            t.align(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 2.0f);
        }
        t.setEnterBuilder(new MoveActionBuilder(2400).translate(Float.MIN_VALUE, 0, 0, 0));
        t.applyBuilders();
        t.getEnterAnimation().addAction(new ScaleAction(true, false, false, false));
    }


    @Override
    public void onSurfaceChanged(int x, int y, int width, int height, int windowWidth, int windowHeight) {
        super.onSurfaceChanged(x, y, width, height, windowWidth, windowHeight);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (filter != null) {
            filter.onSizeChanged(width, height);
        }
    }


    @Override
    public void drawFrame(int index) {
        // The filter draws after the parent's frame.
        super.drawFrame(index);
        if (filter != null) {
            filter.draw();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filter != null) {
            filter.onDestroy();
            filter = null;
        }
    }

    @Override
    public void bindItem(ParticleTransitionRenderer renderer, MediaItem item, int index) {
        super.bindItem(renderer, item, index);
        // Only a bind of index 0 while no filter exists creates it; binds of other indices leave
        // it null.
        if (filter == null) {
            if (index == 0) {
                filter = new BackgroundFilter();
                filter.create();
                Bitmap bitmap = item.getMimapBitmaps().get(0);
                BackgroundFilter.init(filter, bitmap, surfaceWidth, surfaceHeight);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                // The listener drops w and h; adjustFilter reads the surfaceWidth and
                // surfaceHeight fields instead.
                filter.setOnSizeChangedListener((w, h) -> adjustFilter(w, h));
                filter.onSizeChanged(surfaceWidth, surfaceHeight);
            }
        }
    }

    /**
     * 按画面宽高比调整BackgroundFilter的缩放与顶点
     *
     * @param w 屏幕宽度
     * @param h 屏幕高度
     */
    private void adjustFilter(int w, int h) {
        // Compares the fields, not the parameters: 720×1280 takes the 0.5 branch, while 1280×720
        // and 1080×1080 take 1.
        if (surfaceWidth < surfaceHeight) {
            // 视频竖
            BackgroundFilter.adjustScaling(filter, surfaceWidth, surfaceHeight, bitmapWidth, bitmapHeight, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 0.5f);
        } else if (surfaceHeight < surfaceWidth) {
            // 视频横
            BackgroundFilter.adjustScaling(filter, surfaceWidth, surfaceHeight, bitmapWidth, bitmapHeight, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 1);
        } else {
            // 屏幕正方形
            BackgroundFilter.adjustScaling(filter, surfaceWidth, surfaceHeight, bitmapWidth, bitmapHeight, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 1);
        }
        // The vertex offset of −0.2 and 0.1 is applied after scaling in every branch.
        filter.setVertex(BackgroundFilter.transitionRatioPosArray(filter.getCube(), -0.2f, 0.1f));
    }

}

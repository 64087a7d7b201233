/*
 * Plays a four-stage sparkle sequence: three short stages that each end in a brief
 * scale-and-intensity burst, then a longer stage that opens with the reverse burst. Two overlay
 * filters come from the media item's dynamic bitmaps, and onOutputSize precomputes four vertex
 * sets for the first. onDrawFrame draws the background, advances every target on the looped time,
 * then draws either the second overlay or four copies of the first. onDrawFrame reads both
 * filters, so initFilters must have filled them first.
 */
package app.theme.sparkle2;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.MyActionProvider;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

import app.theme.render.BaseTheme;

public final class MultiStageSparkleTransition extends BaseTheme {
    /**
     * Holds one vertex set per copy of the first overlay. onOutputSize replaces each slot, using
     * an empty array when no vertex could be computed.
     */
    private float[][] vertices = new float[][]{new float[16], new float[16], new float[16], new float[16]};

    @Override
    protected int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected ArrayList createStageActions(int stage, long duration) {
        // For stages 0–2 the burst comes at the end. With a duration of 666, the plain move runs
        // 500 ms, then a 166 ms step scales 1 to 2 while intensity rises from 1 to 5.
        if (stage < 3) {
            ArrayList actions = new ArrayList();
            actions.add(new MoveActionBuilder((int) (duration - 166), viewWidth,
                    viewHeight, true).build());
            actions.add(new MoveActionBuilder(166, viewWidth,
                    viewHeight, true).scale(1.f, 2.f).setIntensity(1.f, 5.f, true).build());
            return actions;
        } else {

            // Stage 3 reverses this: a 166 ms step scales 0.3 to 1 while intensity falls from 5 to
            // 1, then plain motion fills the remaining duration.
            ArrayList actions = new ArrayList();
            actions.add(new MoveActionBuilder(166, viewWidth, viewHeight,
                    true).scale(0.3f, 1.0f).setIntensity(5.f, 1.f, false).build());
            actions.add(new MoveActionBuilder((int) (duration - 166), viewWidth, viewHeight, true)
                    .build());
            return actions;
        }
    }

    @Override
    protected BitmapEntity createStageEntity(int stage) {
        BitmapEntity entity = null;
        // The last two arguments chain 0, 666, 1333, 2000 and 5000 across the stages, which
        // matches the 2000 ms switch in onDrawFrame. Any other stage number returns null.
        if (stage == 0) {
            entity = new BitmapEntity(400, 0, 266, 0L, 666L);
        } else if (stage == 1) {
            entity = new BitmapEntity(400, 0, 267, 666L, 1333L);
        } else if (stage == 2) {
            entity = new BitmapEntity(400, 0, 267, 1333L, 2000L);
        } else if (stage == 3) {
            entity = new BitmapEntity(1500, 0, 1500, 2000L, 5000L);
        }
        return entity;
    }

    @Override
    protected void setupTarget(int stage, ActionTarget2 target) {
        // Targets in stages 0–2 grow from a small centered scale and leave shrinking while fading
        // from alpha 1 to 0. They sit at the origin with a third coordinate of 1.5, and the enter
        // and out lengths come from the target's own times.
        if (stage < 3) {
            if (target != null) {
                target.setEnterAction(new MoveActionBuilder(target.getEnterTime())
                        .setFixed(true).scale(0.1f, 0.2f).setCentered(true)
                        .build());
            }

            if (target != null) {
                target.setOutAction(new MoveActionBuilder(target.getOutTime())
                        .setFixed(true).scale(0.4f, 0.3f)
                        .setCentered(true).alpha(1f, 0.f).build());
            }

            if (target != null) {
                target.setPosition(0.f, 0.f, 1.5f);
            }

        } else {
            // Stage 3 uses the provider's 1500 ms enter-from-bottom action and its 1500 ms out
            // action, and it is placed by pickByRatio values.
            if (target != null) {
                target.setEnterAction(MyActionProvider.Companion.createEnterAction(1500, AnimateInfo.ORIENTATION.BOTTOM));
            }

            if (target != null) {
                target.setOutAction(MyActionProvider.Companion.createOutAction(false, 1500));
            }
            if (target != null) {
                target.setPosition(0.f, pickByRatio(0.8f, 0.6f, 0.7f), pickByRatio(2.2f, 2.2f, 2.2f));
            }

        }
    }

    @Override
    protected void initFilters(MediaItem mediaItem, int initState) {
        // A null item leaves filters untouched, so any later draw still depends on an earlier
        // initialization.
        if (mediaItem == null) {
            return;
        }
        // Needs at least two dynamic bitmaps: index 0 feeds the four-copy overlay and index 1
        // feeds the single overlay.
        filters = new ArrayList<>();

        GlFilter filter1 = new GlFilter();
        filter1.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
        filters.add(filter1);

        GlFilter filter2 = new GlFilter();
        filter2.setBitmaps(mediaItem.getDynamicMitmaps().get(1));
        filters.add(filter2);
    }

    @Override
    protected void onOutputSize(int initState, int outputWidth, int outputHeight) {
        // The parent's handling runs first. Each slot below falls back to an empty array if
        // filters is null or computeVertex returns null.
        super.onOutputSize(initState, outputWidth, outputHeight);
        GlFilter filter;
        float[] points;
        // All four sets come from filter 0, the only filter drawn with swapped vertices. They
        // differ only in the offsets and scale chosen through pickByRatio.
        vertices[0] = filters != null && (filter = (GlFilter) filters.get(0)) != null
                && (points = filter.computeVertex(outputWidth, outputHeight, pickByRatio(-0.8f, -0.85f, -0.8f), pickByRatio(-0.1f,
                0.f, -0.2f), pickByRatio(4.5f, 4.5f, 4.5f))) != null
                ? points
                : new float[0];

        vertices[1] = filters != null && (filter = (GlFilter) filters.get(0)) != null
                && (points = filter.computeVertex(outputWidth, outputHeight, pickByRatio(-0.7f, -0.8f, -0.7f), pickByRatio(
                0.7f, 0.6f, 0.3f), pickByRatio(4.8f, 4.8f, 4.8f))) != null
                ? points
                : new float[0];

        vertices[2] = filters != null && (filter = (GlFilter) filters.get(0)) != null
                && (points = filter.computeVertex(outputWidth, outputHeight, pickByRatio(0.8f, 0.75f, 0.8f), pickByRatio(-0.8f,
                -0.7f, -0.8f), pickByRatio(3.2f, 4.2f, 4.2f))) != null
                ? points
                : new float[0];

        vertices[3] = filters != null && (filter = (GlFilter) filters.get(0)) != null
                && (points = filter.computeVertex(outputWidth, outputHeight, pickByRatio(0.75f, 0.7f, 0.75f), pickByRatio(
                0.8f, 0.7f, 0.8f), pickByRatio(3.0f, 4.0f, 4.0f))) != null
                ? points
                : new float[0];
    }

    // Before 2000 ms the second overlay is drawn; afterwards the first one at four positions.
    @Override
    public void onDrawFrame(int timeMs) {

        // The background is drawn first so the overlays land on top of it.
        backgroundFrame.drawFrame();

        for (ActionTarget2 action : (List<ActionTarget2>) targets) {
            // Time wraps by cycleTime so the sequence loops. With a cycleTime of 5000, a timeMs of
            // 6500 becomes 1500, and the second overlay is shown.
            action.update(timeMs % cycleTime);
        }
        if (timeMs % cycleTime < 2000) {
            GlFilter secondFilter = (GlFilter) filters.get(1);
            secondFilter.draw();
        } else {
            // One filter instance is reused for four draws, so each setVertex must come directly
            // before its own draw.
            GlFilter firstFilter = (GlFilter) filters.get(0);
            firstFilter.setVertex(vertices[0]);
            firstFilter.draw();
            firstFilter.setVertex(vertices[1]);
            firstFilter.draw();
            firstFilter.setVertex(vertices[2]);
            firstFilter.draw();
            firstFilter.setVertex(vertices[3]);
            firstFilter.draw();
        }

    }

    @Override
    protected boolean isCustomDraw() {
        return true;
    }

    @Override
    protected int getMaxSize() {
        return Integer.MAX_VALUE;
    }
}

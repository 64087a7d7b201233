/*
 * Adds two looping particle layers that take turns across a 5400-long effect, plus three filters
 * built from a media item's dynamic bitmaps. buildEffects needs at least three result bitmaps.
 * adjustScalings positions the filters only after loadMediaMaps has created them.
 */
package app.theme.particle8;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction;
import com.prisario.mediasdk.module.playControl.VideoControl;

import app.blur.DirectionalBlurAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParticleEffect extends DirectionalBlurAction {
    @Override
    protected BitmapEntity createTiming(int index) {
        return null;
    }

    @Override
    protected boolean buildEffects(List oResultBitmaps) {
        // Scale-loop particles use bitmaps 1 and 2, copied out of the subList view into a list of
        // their own.
        ParticleType particleType = ParticleType.SCALE_LOOP;
        VideoControl config = new ParticleConfig(particleType, new ArrayList<>(oResultBitmaps.subList(1, 3)))
                .setCount(24)
                .setSizeRange(3, 20)
                .setLoop(true)
                .build();
        config.onStart();
        // The windows 0–1600 and 3200–4800 alternate with the second layer's 1600–3200 and
        // 4800–5400, covering 0 to 5400 without overlap.
        actions.add(new MediaPlayAction(Arrays.asList(
                new BitmapEntity(0, 1600), new BitmapEntity(3200, 4800)
        ), config));

        particleType = ParticleType.EXPAND;
        // The expanding layer uses only bitmap 0.
        config = new ParticleConfig(particleType, new ArrayList<>(oResultBitmaps.subList(0, 1)))
                .setCount(30)
                .setSizeRange(4, 20)
                .setSpeed(2)
                .setRadius(16)
                .setRandomAngle(true)
                .setLoop(true)
                .setFadeOut(true)
                .setRandomRotation(true)
                .build();
        config.onStart();
        actions.add(new MediaPlayAction(Arrays.asList(
                new BitmapEntity(1600, 3200), new BitmapEntity(4800, 5400)
        ), config));
        return true;
    }

    @Override
    protected void loadMediaMaps(MediaItem mediaItem, int duration) {
        GlFilter oFilter0 = new GlFilter();
        oFilter0.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
        GlFilter oFilter1 = new GlFilter();
        oFilter1.setBitmaps(mediaItem.getDynamicMitmaps().get(1));
        GlFilter oFilter2 = new GlFilter();
        oFilter2.setBitmaps(mediaItem.getDynamicMitmaps().get(2));
        // Arrays.asList yields a fixed-size list of exactly three filters, in dynamic-bitmap order
        // 0, 1, 2.
        filters = Arrays.asList(oFilter0, oFilter1, oFilter2);
    }

    @Override
    protected void adjustScalings(int index, int width, int height) {
        // Does nothing until loadMediaMaps has set filters. Each filter gets its own offset pair
        // and the same 2.0 by 2.0 pair.
        if (filters == null) return;
        filters.get(0).adjustScaling(width, height, -0.6F, -0.7F, 2.0F, 2.0F);
        filters.get(1).adjustScaling(width, height, -0.6F, 0.8F, 2.0F, 2.0F);
        filters.get(2).adjustScaling(width, height, 0.2F, 0.8F, 2.0F, 2.0F);
    }

    @Override
    protected int getEffectDuration() {
        return 5400;
    }
}

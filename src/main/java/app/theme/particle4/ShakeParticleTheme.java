/*
 * Shows a media item through a single GlFilter placed against the bottom edge, and offers a
 * particle handler that drifts particles sideways. initFilters builds the filter from the item's
 * first dynamic bitmap entry. Each size change at position 0 installs a placement listener and
 * then forwards the size. The nested handler stores one horizontal speed per 16-float particle
 * record and adds it to x on every update.
 */
package app.theme.particle4;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.themebase.FilterTheme;
import app.util2.Logger;

import java.util.Collections;
import java.util.Random;

public class ShakeParticleTheme extends FilterTheme {

    /**
     * The vertical argument is 2 when the surface is landscape or square and 1 when it is
     * portrait, so 1280x720 gives 2. The horizontal argument stays 0.
     */
    private static void applyScaleAnimation(int width, int height, GlFilter filter, int ow, int oh) {
        float w = 0;
        float h;
        if (width >= height) {
            h = 2;
        } else {
            h = 1;
        }
        filter.setEdgePosition(width,
                height,
                AnimateInfo.ORIENTATION.BOTTOM, w, h);
    }

    @Override
    protected void initFilters(MediaItem res, int position) {
        GlFilter filter = new GlFilter();
        filters = Collections.singletonList(filter);
        filter.setBitmaps(res.getDynamicMitmaps().get(0));
    }

    @Override
    protected void onFiltersSizeChanged(int pos, int width, int height) {
        if (filters != null && pos == 0) {
            GlFilter filter = filters.get(0);
            // The listener captures the outer width and height, and it is installed before the
            // size is forwarded.
            filter.setOnSizeChangedListener((w, h) -> applyScaleAnimation(width, height, filter, w, h));
            filter.onSizeChanged(width, height);
        }
    }


    public static class ShakeParticleHandler implements ParticleSystem.ParticleInitializer,
            ParticleSystem.ParticleUpdater {

        Random random = new Random();

        @Override
        public void updateParticle(float[] particle, int offset, int stride) {
            particle[offset] += particleState[offset / 16];
        }

        // horizontal speed per particle, one entry per 16 floats
        float[] particleState;

        @Override
        public void initParticle(float[] particle, int offset) {
            if (particleState == null) {
                particleState = new float[particle.length / 16];
            }
            float cur = particleState[offset / 16];
            // Zero marks a slot that was never seeded, because seeding always stores ±0.01. A
            // first spawn scatters x over [-1, 1) with a random direction. A respawn starts at x =
            // -1 or 1 and moves inward, so x = 1 gets speed -0.01.
            if (cur == 0) {
                particle[offset] = (random.nextFloat() - 0.5f) * 2;
                particleState[offset / 16] = random.nextBoolean() ? -0.01f : 0.01f;
            } else {
                particle[offset] = random.nextBoolean() ? -1 : 1;
                particleState[offset / 16] = particle[offset] * -0.01f;
            }
            particle[offset + 1] = pickSpacedValue(particle, offset + 1);
        }

        public float pickSpacedValue(float[] particle, int offset) {
            float minDelta = 0.2f;
            float result = 0;
            boolean flag = true;
            // Each try halves the gap first, giving 0.1, 0.05, 0.025 and so on. A candidate lies
            // in [-1, 0.3671875) and is rejected when the same component of any other record is
            // closer than the gap. offset % 16 is that component's place within a record.
            while (flag) {
                minDelta *= 0.5f;
                Logger.log(getClass().getSimpleName(), "delta: " + minDelta);
                result = random.nextFloat() * 1.3671875f - 1;
                flag = false;
                for (int i = offset % 16; i < particle.length && !flag; i += 16) {
                    if (i != offset) {
                        float delta = Math.abs(particle[i] - result);
                        flag = delta < minDelta;
                    }
                }
            }
            return result;
        }
    }


}
